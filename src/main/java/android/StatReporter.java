package android;

/**
 * Sends ad statistics, such as a click in the special scene ("9"), to the backend.
 */
public class StatReporter {

    private static final StatReporter INSTANCE = new StatReporter();

    public static StatReporter getInstance() {
        return INSTANCE;
    }

    public void report(String type) {
        new ApiRequest().report("stat", type, null);
    }
}
