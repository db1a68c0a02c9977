/*
 * Tests TaskBaseActivity against a RewardTask stored in TaskManager, opened with position 1. The
 * screen shows the title, the tips with their HTML tags gone, the mode button texts with a suffix
 * added, the fourth entry of the comma-separated sub tabs, and a cover sized from its w and h
 * query values. Back does not close it. A mode button requests a reward ad with window 2; after
 * the ad it opens TaskStatusBaseActivity for a result, and result code 101 finishes it. The close
 * button is hidden when close_available is "0".
 */
package com.brirodex.charitable;

import android.ScreenUtil;
import android.TaskManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirodex.charitable.mob.RewardBaseActivity;
import com.brirodex.charitable.task.TaskBaseActivity;
import com.brirodex.charitable.task.TaskStatusBaseActivity;
import com.brirodex.charitable.task.data.RewardTask;
import com.faucet.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TaskBaseActivityTest extends AppTestCase {

    private TaskBaseActivity open() {
        RewardTask task = new RewardTask();
        task.title = "试玩赚奖励";
        task.tips = "看完视频<b>即可</b>领取";
        task.submit_left = "极速";
        task.submit_right = "普通";
        task.sub_tab = "看,装,玩,领";
        // The w=750&h=300 query sets the cover's aspect: height = width * 300 / 750.
        task.cover = "http://127.0.0.1:18080/files/cover.png?w=750&h=300";
        TaskManager.get().setTask(task);
        // The int position 1 later appears as the string position extra checked on the status
        // intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskBaseActivity.class).putExtra("position", 1);
        return Robolectric.buildActivity(TaskBaseActivity.class, intent).setup().get();
    }

    private static String text(TaskBaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void modeButtonRequestsAnAdThenOpensTheTaskStatus() throws Exception {
        loadStubConfig();
        TaskBaseActivity activity = open();
        assertEquals("试玩赚奖励", text(activity, R.id.tv_title));
        assertEquals("看完视频即可领取", text(activity, R.id.tv_message));
        assertEquals("极速模式", text(activity, R.id.btn_perview1));
        assertEquals("普通模式", text(activity, R.id.btn_perview2));
        assertEquals("领", text(activity, R.id.tv_sub_tab4));
        // Width is the screen width minus 52, converted from dp to px. For example, a width of
        // 1000 px makes the expected cover height 1000 * 300 / 750 = 400.
        int width = ScreenUtil.get().dpToPx(ScreenUtil.get().getScreenWidth() - 52.0F);
        assertEquals(width * 300 / 750, activity.findViewById(R.id.ic_cover).getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_close).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_perview1).performClick();
        // The ad request is started from the application context, so it is peeked from the
        // application's shadow.
        Intent request = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(RewardBaseActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(2, request.getIntExtra("window", 0));
        // The status screen is started for a result from the activity itself, so it is read from
        // the activity's shadow.
        watchAd();
        Intent status = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TaskStatusBaseActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("1", status.getStringExtra("source"));
        assertEquals("游戏", status.getStringExtra("position"));
        // The title extra is submit_left, because the left mode button was the one clicked.
        assertEquals("极速", status.getStringExtra("title"));

        // Result code 101, which the status screen returns when its task is done, finishes this
        // screen.
        activity.onActivityResult(100, 101, new Intent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonFollowsTheConfig() {
        loadStubConfig().close_available = "0";
        assertEquals(View.GONE, open().findViewById(R.id.btn_close).getVisibility());
    }
}
