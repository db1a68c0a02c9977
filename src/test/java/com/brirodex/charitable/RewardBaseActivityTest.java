/*
 * Drives the reward-ad flow. A request through AdManager starts a RewardBaseActivity, which starts
 * the ad screen (ADActivity), and the outcome reaches a subscriber that adds it to results. Tests
 * cover several cases: a watched and clicked ad giving one filled PostConfig and one "device:1"
 * report, a config entry without ad_type, leaving early giving null, falling back from reward_1 to
 * reward_2 on a load error with a single retry, the message shown for each unusable request, and
 * develop mode skipping the ad. Tests that read results first take the reward activity through
 * pause, stop and destroy.
 */
package com.brirodex.charitable;

import android.AdConstants;
import android.AdManager;
import android.TaskManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.brirodex.charitable.mob.RewardBaseActivity;
import com.brirodex.charitable.mob.bean.PostConfig;
import com.qq.e.ads.ADActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardBaseActivityTest extends AppTestCase {

    /**
     * Collects what each request hands its subscriber. A null entry is what arrives when the user
     * leaves before the ad.
     */
    private final List<PostConfig> results = new ArrayList<>();

    /**
     * Requests a reward ad of type TYPE_REWARD with the arguments "task" and 2, then launches the
     * activity that the request started. Idling the main looper afterwards lets work that activity
     * posted run before any assert.
     */
    private ActivityController<RewardBaseActivity> request() throws Exception {
        AdManager.getInstance().request(AdConstants.TYPE_REWARD, "task", 2, null).subscribe(results::add);
        ActivityController<RewardBaseActivity> reward = launch(nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        return reward;
    }

    /**
     * Reads the visible message: the second child (index 1) of the lo_view group, cast to
     * TextView.
     */
    private static String message(RewardBaseActivity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(com.faucet.endurance.misdeed.R.id.lo_view)).getChildAt(1)).getText().toString();
    }

    @Test
    public void watchedAdHandsTheCallerOneFilledResult() throws Exception {
        loadStubConfig();
        ActivityController<RewardBaseActivity> reward = request();
        ActivityController<ADActivity> ad = launch(nextStarted());
        // Identity, not equality: the reward activity keeps in adActivity the very ad screen it
        // started.
        assertTrue(reward.get().adActivity == ad.get());
        ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Finishing the ad screen alone is enough to make the reward activity finish as well.
        ad.get().finish();
        assertTrue(reward.get().isFinishing());
        reward.pause().stop().destroy();

        assertEquals(1, results.size());
        PostConfig result = results.get(0);
        assertEquals(AdConstants.SOURCE_ANYTHINK, result.getAd_source());
        assertEquals("video", result.getAd_type());
        assertEquals("reward_1", result.getAd_code());
        assertEquals("1", result.getIs_click());
        // The watched ad also sets TaskManager's ad-shown flag, the same flag the task status
        // tests set by hand.
        assertTrue(TaskManager.get().isAdShown());
        waitFor(() -> backend.reports.contains("device:1"));
        // Counting, rather than contains, checks that one watched ad sends the device report
        // exactly once.
        assertEquals(1, backend.reports.stream().filter("device:1"::equals).count());
    }

    @Test
    public void configWithoutFormatStillShowsTheAd() throws Exception {
        // loadStubConfig returns the config object, so the test can blank ad_type on the first
        // reward entry before requesting.
        loadStubConfig().getAd_code_config().reward.get(0).ad_type = null;
        request();
        assertEquals(ADActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheAdHandsNull() throws Exception {
        loadStubConfig();
        ActivityController<RewardBaseActivity> reward = request();
        reward.get().onBackPressed();
        reward.pause().stop().destroy();
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }

    @Test
    public void loadErrorFallsBackToTheOtherRewardConfigOnce() throws Exception {
        loadStubConfig();
        // NO_FILL makes loading the listed code fail. With reward_1 failing, the first activity
        // switches to reward_2 and still starts the ad screen.
        ATRewardVideoAd.NO_FILL.add("reward_1");
        RewardBaseActivity first = request().get();
        assertEquals("reward_2", first.adCode);
        assertEquals(ADActivity.class.getName(), nextStarted().getComponent().getClassName());

        ATRewardVideoAd.NO_FILL.add("reward_2");
        // With both codes failing, the activity retries once (retryCount 1). It then shows the
        // error text carrying code 4001 and makes its close view visible. No ad screen is started.
        RewardBaseActivity second = request().get();
        assertEquals(1, second.retryCount);
        assertEquals("广告加载失败（4001，no fill）", message(second));
        assertEquals(View.VISIBLE, second.closeView.getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void unusableRequestsShowTheirTextAndAClose() throws Exception {
        // Each row holds the type extra, the ad_source for the first reward entry, and the
        // expected message. A null source means no config is loaded at all. For example, the empty
        // type gives the unknown-type prefix with nothing after it, and source "9" gives the
        // unsupported-source text ending in 9.
        String[][] cases = {
                {"", "1", "未知的广告类型："},
                {"banner", "1", "未知的广告类型：banner"},
                {AdConstants.TYPE_REWARD, null, "没有可用的广告配置"},
                {AdConstants.TYPE_REWARD, "9", "不支持的广告来源：9"},
        };
        for (String[] c : cases) {
            // Resetting the settings and the ad-config cache starts each case from no config. The
            // activity is then built directly from an intent rather than through AdManager.
            android.AppSettings.getInstance().update(new com.brirodex.charitable.index.entity.AppConfig(), false);
            android.AdConfigManager.getInstance().reset();
            if (c[1] != null) {
                loadStubConfig().getAd_code_config().reward.get(0).ad_source = c[1];
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardBaseActivity.class)
                    .putExtra("type", c[0]);
            RewardBaseActivity activity = Robolectric.buildActivity(RewardBaseActivity.class, intent).setup().get();
            assertEquals(c[2], message(activity));
            // Every unusable case must offer a working close view that finishes the activity.
            activity.closeView.performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void developModeSkipsTheAd() throws Exception {
        loadStubConfig();
        // With DEVELOP on, no ad screen starts. Closing still hands back a result, with ad_code
        // "0" and is_click "1".
        BookApplication.DEVELOP = true;
        ActivityController<RewardBaseActivity> reward = request();
        assertNull(nextStarted());
        reward.get().closeView.performClick();
        assertTrue(reward.get().isFinishing());
        reward.pause().stop().destroy();
        assertEquals("0", results.get(0).getAd_code());
        assertEquals("1", results.get(0).getIs_click());
    }
}
