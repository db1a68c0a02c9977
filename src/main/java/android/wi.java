package android;

import android.util.Log;

public class wi {

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
