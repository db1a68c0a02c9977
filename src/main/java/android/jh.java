package android;

import com.brirodex.charitable.BookApplication;

/**
 * This app's own package and its label as the system knows it.
 */
public class jh {

    private static final jh INSTANCE = new jh();

    private String appName;

    public static jh c() {
        return INSTANCE;
    }

    public String d() {
        return BookApplication.getInstance().getPackageName();
    }

    public String getAppName() {
        return appName;
    }

    public void g(String appName) {
        this.appName = appName;
    }
}
