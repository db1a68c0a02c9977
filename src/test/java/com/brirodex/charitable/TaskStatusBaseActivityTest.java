/*
 * Tests TaskStatusBaseActivity, which walks a task of watching an ad, installing an offered APK
 * and staying in the app, for the ad source given in the source extra. Offered APKs are looked for
 * under files/ad_downloads/<source>. TaskManager holds the ad-shown flag and the step, and
 * BookApplication.backTimeMillis holds the time spent away. A done task shows its done texts, sets
 * result code 101 on back, and reports "page:13" and "device:1" once.
 */
package com.brirodex.charitable;

import android.TaskManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brirodex.charitable.task.TaskStatusBaseActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskStatusBaseActivityTest extends AppTestCase {

    private static ActivityController<TaskStatusBaseActivity> open(String source) {
        // The title extra "极速" starts the done text checked in the tests, and the layout dispatch
        // runs the first-layout work.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskStatusBaseActivity.class)
                .putExtra("source", source).putExtra("position", "游戏").putExtra("title", "极速");
        ActivityController<TaskStatusBaseActivity> controller = Robolectric.buildActivity(TaskStatusBaseActivity.class, intent).setup();
        controller.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        return controller;
    }

    /**
     * The folder where makeApk puts an APK offered for the given source.
     */
    private static File downloads(String source) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad_downloads/" + source);
    }

    private static String text(TaskStatusBaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The completion is logged ("13") and reported to the backend once. */
    private void assertReportedOnce() throws Exception {
        waitFor(() -> backend.reports.contains("page:13") && backend.reports.contains("device:1"));
        // 200 ms gives a duplicate report time to arrive before counting.
        Thread.sleep(200);
        assertEquals(1, backend.reports.stream().filter("page:13"::equals).count());
    }

    @Test
    public void adWithoutDownloadCompletesTheTask() throws Exception {
        loadStubConfig();
        // With an empty source there is no install step, so watching the ad alone completes the
        // task.
        TaskStatusBaseActivity activity = open("").get();
        assertEquals("去完成", text(activity, R.id.status_1));
        activity.findViewById(R.id.status_1).performClick();
        watchAd();
        assertEquals("已完成", text(activity, R.id.status_3));
        assertEquals("极速任务已完成", text(activity, R.id.btn_permission));
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("极速任务已完成", ShadowToast.getTextOfLatestToast());
        assertReportedOnce();
    }

    @Test
    public void installsOpensAndStaysInTheOfferedApp() throws Exception {
        File apk = makeApk(downloads("1"), "com.example.offer");
        // Setting the ad-shown flag by hand starts the task at the install step.
        TaskManager.get().setAdShown(true);
        ActivityController<TaskStatusBaseActivity> controller = open("1");
        TaskStatusBaseActivity activity = controller.get();
        assertEquals("去完成", text(activity, R.id.status_2));

        activity.findViewById(R.id.status_2).performClick();
        Intent installer = nextStarted();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        install(apk);
        // Pausing and resuming rechecks after the installer returns, and the install step then
        // shows done.
        controller.pause().resume();
        assertEquals("已完成", text(activity, R.id.status_2));

        activity.findViewById(R.id.status_3).performClick();
        assertEquals("com.example.offer", nextStarted().getComponent().getPackageName());
        controller.pause().stop();
        // Sixteen seconds away is just over the fifteen that the stay step needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        controller.restart().resume();
        assertEquals("极速任务已完成", text(activity, R.id.btn_permission));
        // Another pause and resume after completion must not send a second report;
        // assertReportedOnce checks this.
        controller.pause().resume();
        assertReportedOnce();
    }

    @Test
    public void newTaskDoesNotTakeTheOpenedFileOfTheLastOne() throws Exception {
        makeApk(downloads("1"), "com.example.offer");
        ActivityController<TaskStatusBaseActivity> controller = open("1");
        controller.get().findViewById(R.id.status_2).performClick();
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
        // A new intent with the same extras starts a new task. The install step shows its idle
        // text again, so the opened-file state from the earlier click is not carried over.
        controller.pause().newIntent(controller.getIntent()).resume();
        assertEquals("去完成", text(controller.get(), R.id.status_2));
    }

    @Test
    public void stepRules() throws Exception {
        TaskStatusBaseActivity activity = open("").get();
        Method compute = TaskStatusBaseActivity.class.getDeclaredMethod("computeStatus");
        compute.setAccessible(true);
        Field back = BookApplication.class.getDeclaredField("backTimeMillis");
        back.setAccessible(true);
        // Codes as asserted: 0 before any ad is shown; 3 once the ad is shown and nothing is
        // offered for source "1" or "5"; 2 when an APK is offered under "5"; 3 after 15000 ms
        // away.
        assertEquals("no ad yet", 0, compute.invoke(activity));

        TaskManager.get().setAdShown(true);
        activity.source = "1";
        assertEquals("ad shown, nothing offered", 3, compute.invoke(activity));
        activity.source = "5";
        assertEquals("other network, nothing offered", 3, compute.invoke(activity));

        makeApk(downloads("5"), "com.example.offer");
        assertEquals("other network, app offered", 2, compute.invoke(activity));
        back.set(BookApplication.getInstance(), 15000L);
        assertEquals("other network, 15 s away", 3, compute.invoke(activity));

        back.set(BookApplication.getInstance(), 0L);
        activity.source = "1";
        // Back at 0 ms with source "1", the result is 1, and it becomes 2 once fileOpened is set.
        assertEquals("not installed yet", 1, compute.invoke(activity));
        activity.fileOpened = true;
        assertEquals("installer opened", 2, compute.invoke(activity));
        // computeStatus also writes TaskManager's step: after returning 2 here, the stored step is
        // 3.
        assertEquals(3, TaskManager.get().getStep());
        activity.fileOpened = false;
        back.set(BookApplication.getInstance(), 15000L);
        assertEquals("step 3, 15 s away", 3, compute.invoke(activity));

        // After the reset and the deleted APK, installStarted gives 3 with 15000 ms away and 2 at
        // 0 ms. With installStarted off and source "7", the result is 1.
        TaskManager.get().reset();
        new File(downloads("5"), "com.example.offer.apk").delete();
        activity.installStarted = true;
        assertEquals("opened, 15 s away", 3, compute.invoke(activity));
        back.set(BookApplication.getInstance(), 0L);
        assertEquals("opened, just back", 2, compute.invoke(activity));
        activity.installStarted = false;
        activity.source = "7";
        assertEquals("other network, no ad shown", 1, compute.invoke(activity));
    }
}
