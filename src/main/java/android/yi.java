package android;

import android.content.Context;

import com.brirodex.charitable.BookApplication;

/**
 * The app's shared preferences.
 */
public class yi {

    private static final yi INSTANCE = new yi();

    public static yi f() {
        return INSTANCE;
    }

    public void u(String key, String value) {
        BookApplication.getInstance().getSharedPreferences("app", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
