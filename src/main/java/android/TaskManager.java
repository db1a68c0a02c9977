package android;

import android.content.pm.PackageInfo;
import android.view.View;

import com.brirodex.charitable.BookApplication;
import com.brirodex.charitable.task.data.RewardTask;

import java.io.File;

/**
 * State of the reward task in progress: the task the dialog shows, whether its ad was shown, the
 * step reached, and the app that the ad offered. Ad networks save the APKs they download under
 * files/ad_downloads/SOURCE/.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private RewardTask task;
    private boolean loading;
    private boolean adShown;
    private int step;

    public static TaskManager get() {
        return INSTANCE;
    }

    public RewardTask getTask() {
        return task;
    }

    /**
     * Set by whoever opens the task dialog.
     */
    public void setTask(RewardTask task) {
        this.task = task;
    }

    /**
     * The task dialog's close button shows only when the config's close_available is "1".
     */
    public int getVisibility() {
        return "1".equals(AppSettings.getInstance().getConfig().getClose_available()) ? View.VISIBLE : View.GONE;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isAdShown() {
        return adShown;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * The newest APK that the ad network of the source downloaded, or null.
     */
    public File getDownloadedApk(String source) {
        return newestApk(new File(downloads(), source));
    }

    /**
     * The package of the newest APK that any ad network downloaded, or "" when there is none.
     */
    public String getAppPackage() {
        File apk = newestApk(downloads());
        PackageInfo info = apk == null ? null
                : BookApplication.getInstance().getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        return info == null ? "" : info.packageName;
    }

    /**
     * Clears the task's progress once it is complete.
     */
    public void reset() {
        loading = false;
        adShown = false;
        step = 0;
    }

    private static File downloads() {
        return new File(BookApplication.getInstance().getFilesDir(), "ad_downloads");
    }

    private static File newestApk(File dir) {
        File newest = null;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                File apk = file.isDirectory() ? newestApk(file) : file.getName().endsWith(".apk") ? file : null;
                if (apk != null && (newest == null || apk.lastModified() > newest.lastModified())) {
                    newest = apk;
                }
            }
        }
        return newest;
    }
}
