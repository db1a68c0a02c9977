package android;

/**
 * Logs the pages and task steps that a user reaches, by code, to the backend.
 */
public class EventLogger {

    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger get() {
        return INSTANCE;
    }

    public void logPage(String code) {
        new ApiRequest().report("page", code, null);
    }
}
