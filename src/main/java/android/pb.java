package android;

import android.util.Log;

public class pb {

    private static final pb INSTANCE = new pb();

    public static pb a() {
        return INSTANCE;
    }

    public void e(String tag, String message) {
        Log.e(tag, message);
    }
}
