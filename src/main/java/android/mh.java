package android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.brirodex.charitable.BookApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an offered app's APK, installs and launches apps.
 */
public class mh {

    private static final mh INSTANCE = new mh();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ci listener;
    private String targetPackage;
    private volatile boolean stopped;

    public static mh i() {
        return INSTANCE;
    }

    /**
     * The listener that hears of downloads; null stops hearing.
     */
    public void q(ci listener) {
        this.listener = listener;
    }

    /**
     * The package that the next download offers; it names the saved APK.
     */
    public void r(String packageName) {
        this.targetPackage = packageName;
    }

    /**
     * Downloads the url into files/downloads, telling the listener the percent done.
     */
    public void u(final String url) {
        stopped = false;
        final File dir = new File(BookApplication.getInstance().getFilesDir(), "downloads");
        final String name = (TextUtils.isEmpty(targetPackage) ? "download" : targetPackage) + ".apk";
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int percent = 0;
                post(url, 0, null, null);
                try {
                    dir.mkdirs();
                    File part = new File(dir, name + ".part");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    post(url, 1, null, null);
                    long total = connection.getContentLength();
                    long done = 0;
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (stopped) {
                            in.close();
                            out.close();
                            post(url, 3, null, null);
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        int now = total > 0 ? (int) (done * 100 / total) : 0;
                        if (now != percent) {
                            percent = now;
                            post(url, 2, percent, null);
                        }
                    }
                    in.close();
                    out.close();
                    File apk = new File(dir, name);
                    part.renameTo(apk);
                    post(url, 4, 100, apk);
                } catch (Exception e) {
                    post(url, 5, percent, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Stops the download in progress; the listener hears onPause.
     */
    public void p() {
        stopped = true;
    }

    /**
     * Hands the APK to the system installer.
     */
    public void l(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Whether the package is installed.
     */
    public boolean n(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the installed app.
     */
    public void t(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Tells the listener, on the main thread: 0 start, 1 connected, 2 progress, 3 paused,
     * 4 finished (extra is the file), 5 error (extra is the message).
     */
    private void post(final String url, final int event, final Integer percent, final Object extra) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ci current = listener;
                if (current == null) {
                    return;
                }
                switch (event) {
                    case 0:
                        current.onStart(0, url);
                        break;
                    case 1:
                        current.onConnection(0, url);
                        break;
                    case 2:
                        current.onProgress(percent, url);
                        break;
                    case 3:
                        current.onPause(url);
                        break;
                    case 4:
                        current.onFinish((File) extra, url);
                        break;
                    default:
                        current.onError(percent, (String) extra, url);
                }
            }
        });
    }
}
