/*
 * Builds a fresh ordered map on each call from jh.c(), the device build, the ANDROID_ID setting
 * and the ids held by DeviceManager.
 */
package android;

import android.os.Build;
import android.provider.Settings;

import com.brirodex.charitable.BookApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device and app params that every backend request carries.
 */
public class CommonParams {

    private static final CommonParams INSTANCE = new CommonParams();

    public static CommonParams getInstance() {
        return INSTANCE;
    }

    public Map<String, String> build() {
        BookApplication app = BookApplication.getInstance();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("package", jh.c().d());
        params.put("app_name", valueOf(jh.c().getAppName()));
        params.put("model", valueOf(Build.MODEL));
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        params.put("device_id", valueOf(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID)));
        params.put("oaid", valueOf(DeviceManager.getInstance().getOaid()));
        params.put("user_id", valueOf(DeviceManager.getInstance().getUserId()));
        return params;
    }

    /**
     * Turns null into "", so before login user_id is sent as an empty value instead of being left
     * out.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
