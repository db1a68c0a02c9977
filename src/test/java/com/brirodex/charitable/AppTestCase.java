package com.brirodex.charitable;

import android.AdConfigManager;
import android.AppSettings;
import android.TaskManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.anythink.banner.api.ATBannerView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.brirodex.charitable.index.entity.AppConfig;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub backend on 127.0.0.1 (the port of the
 * backend_url setting), with the shared state of the app and the ad stand-ins reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new StubBackend(18080, files.getRoot());
        BookApplication.DEVELOP = false;
        AppSettings.getInstance().update(new AppConfig(), false);
        AdConfigManager.getInstance().reset();
        TaskManager.get().reset();
        TaskManager.get().setTask(null);
        ATSplashAd.NO_FILL.clear();
        ATRewardVideoAd.NO_FILL.clear();
        ATBannerView.NO_FILL.clear();
        // FileProvider keeps the files folder of the first test that used it; each test has its own.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Uses the stub backend's config, as the app does after its start. */
    protected AppConfig loadStubConfig() {
        AppConfig config = new Gson().fromJson(com.google.gson.JsonParser.parseString(backend.initAnswer)
                .getAsJsonObject().get("data"), AppConfig.class);
        AppSettings.getInstance().update(config, false);
        return config;
    }

    /** Runs the main looper until the condition holds, while background threads answer. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity as the launcher would, and lets its first posted work run. */
    protected <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the activity that the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Plays the requested reward ad to its end in the stand-in ad activity and closes it. */
    protected void watchAd() throws Exception {
        ActivityController<Activity> reward = launch(nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        launch(nextStarted()).get().finish();
        reward.pause().stop().destroy();
    }

    /** Builds an app (one launcher activity) with Debian's aapt, as an ad network would offer. */
    protected File makeApk(File dir, String packageName) throws Exception {
        File manifest = new File(files.newFolder(), "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\"><application><activity android:name=\".Main\" /></application></manifest>").getBytes("UTF-8"));
        dir.mkdirs();
        File apk = new File(dir, packageName + ".apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-F", apk.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk").inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return apk;
    }

    /** Installs the APK as the system installer would, with its activity as the launcher. */
    protected void install(File apk) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), 0);
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }
}
