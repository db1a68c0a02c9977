/*
 * Tests TaskBaseCpaActivity, which gets a package name, a step and a download path as extras. On
 * step 1 it downloads the APK, shows progress on status_1, starts the installer, and once the
 * package is installed it reports "device:1" and closes with a toast. On step 2 it launches the
 * installed app and counts the task met after fifteen seconds away. A TextWatcher on status_1
 * records progress, and the private computeStatus is called by reflection to check its codes.
 */
package com.brirodex.charitable;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.brirodex.charitable.task.TaskBaseCpaActivity;
import com.faucet.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskBaseCpaActivityTest extends AppTestCase {

    /**
     * Package name of the APK that makeApk builds; the download path names the file APP + ".apk".
     */
    private static final String APP = "com.example.cpa";
    /**
     * Every text status_1 takes after open, in order, as recorded by the watcher.
     */
    private final List<String> shown = new ArrayList<>();

    private static ActivityController<TaskBaseCpaActivity> build(String file, String step) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskBaseCpaActivity.class)
                .putExtra("package_name", APP).putExtra("step", step)
                .putExtra("path", "http://127.0.0.1:18080/files/" + file);
        return Robolectric.buildActivity(TaskBaseCpaActivity.class, intent);
    }

    private ActivityController<TaskBaseCpaActivity> open(String file, String step) {
        ActivityController<TaskBaseCpaActivity> controller = build(file, step).setup();
        // Dispatching a global layout runs the activity's first-layout work, as a real layout pass
        // would.
        controller.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        ((TextView) controller.get().findViewById(R.id.status_1)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        return controller;
    }

    private void assertReportedAndClosed(TaskBaseCpaActivity activity) throws Exception {
        waitFor(activity::isFinishing);
        // contains is enough here; taskMetAtOpenIsReportedOnce checks the count.
        assertTrue(backend.reports.contains("device:1"));
        assertEquals("任务已完成，奖励已发放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsInstallsAndReports() throws Exception {
        File apk = makeApk(files.getRoot(), APP);
        ActivityController<TaskBaseCpaActivity> controller = open(APP + ".apk", "1");
        TaskBaseCpaActivity activity = controller.get();
        activity.findViewById(R.id.status_1).performClick();
        waitFor(() -> shown.contains("100%"));
        // "0%" must appear, and before "100%", so progress is shown from zero up.
        assertTrue(shown.indexOf("0%") >= 0 && shown.indexOf("0%") < shown.indexOf("100%"));
        Intent installer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        install(apk);
        // Pausing and resuming triggers the recheck that happens on return from the installer.
        controller.pause().resume();
        assertReportedAndClosed(activity);
    }

    @Test
    public void stepTwoOpensTheAppAndIsMetAfterFifteenSeconds() throws Exception {
        install(makeApk(files.getRoot(), APP));
        ActivityController<TaskBaseCpaActivity> controller = open(APP + ".apk", "2");
        TaskBaseCpaActivity activity = controller.get();
        activity.findViewById(R.id.status_2).performClick();
        assertEquals(APP, nextStarted().getComponent().getPackageName());
        controller.pause().stop();
        // Sixteen seconds of looper time while stopped is just over the fifteen seconds step 2
        // needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        controller.restart().resume();
        assertReportedAndClosed(activity);
    }

    /** The first layout pass and onResume both find the task met before the backend answers. */
    @Test
    public void taskMetAtOpenIsReportedOnce() throws Exception {
        install(makeApk(files.getRoot(), APP));
        // The controller stops before resume, so the layout pass and then onResume each run a
        // check while the package is already installed.
        ActivityController<TaskBaseCpaActivity> controller = build(APP + ".apk", "1").create().start().postCreate(null);
        controller.get().findViewById(R.id.status_1).getViewTreeObserver().dispatchOnGlobalLayout();
        assertReportedAndClosed(controller.resume().get());
        // 200 ms of real time plus an idle let any second report or toast arrive; counts of one
        // show the two checks did not both report.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backend.reports.stream().filter("device:1"::equals).count());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
    }

    @Test
    public void failedDownloadShowsItsText() throws Exception {
        TaskBaseCpaActivity activity = open("missing.apk", "1").get();
        activity.findViewById(R.id.status_1).performClick();
        // Waits for a second text; after the failure, the last text must be back to the button's
        // idle text, and the activity stays open.
        waitFor(() -> shown.size() >= 2);
        assertEquals("去完成", shown.get(shown.size() - 1));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void statusRules() throws Exception {
        TaskBaseCpaActivity activity = open("a.apk", "1").get();
        // computeStatus is private and backTimeMillis is a private field, so reflection reads the
        // codes and fakes the time spent outside the app.
        Method compute = TaskBaseCpaActivity.class.getDeclaredMethod("computeStatus");
        compute.setAccessible(true);
        Field back = BookApplication.class.getDeclaredField("backTimeMillis");
        back.setAccessible(true);
        // Codes as asserted: step 1 not installed gives 1, step 2 not installed gives 2, step 2
        // installed gives 1 with no time away and 0 after 15000 ms, step 1 installed gives 0, and
        // an empty path gives 2 even with the app installed.
        assertEquals("step 1, not installed", 1, compute.invoke(activity));
        activity.step = "2";
        assertEquals("step 2, not installed", 2, compute.invoke(activity));

        install(makeApk(files.getRoot(), APP));
        assertEquals("step 2, installed", 1, compute.invoke(activity));
        back.set(BookApplication.getInstance(), 15000L);
        assertEquals("step 2, 15 s in the app", 0, compute.invoke(activity));
        activity.step = "1";
        assertEquals("step 1, installed", 0, compute.invoke(activity));
        activity.path = "";
        assertEquals("no download", 2, compute.invoke(activity));
    }
}
