package android;

/**
 * Tracks user actions, such as closing the task dialog ("f"), on the backend.
 */
public class Tracker {

    private static final Tracker INSTANCE = new Tracker();

    public static Tracker get() {
        return INSTANCE;
    }

    public void track(String action) {
        new ApiRequest().report("track", action, null);
    }
}
