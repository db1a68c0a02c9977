/*
 * Checks SplashBaseActivity. With a config, it shows one ad view in adContainer and closes when
 * the skip word is clicked. An ad loaded earlier through AdManager.loadSplashAd is shown, and the
 * activity closes once three seconds of looper time pass. It closes at once when there is no
 * config, when the source is not "1", or on a load error, and it also closes on back.
 */
package com.brirodex.charitable;

import android.AdManager;
import android.SplashAdListener;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.splashad.api.ATSplashAd;
import com.brirodex.charitable.mob.SplashBaseActivity;
import com.brirodex.charitable.mob.bean.PostConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashBaseActivityTest extends AppTestCase {

    @Test
    public void showsAnAdAndClosesWithIt() {
        loadStubConfig();
        SplashBaseActivity activity = start(SplashBaseActivity.class);
        assertEquals(1, activity.adContainer.getChildCount());
        assertFalse(activity.isFinishing());
        ViewGroup ad = (ViewGroup) activity.adContainer.getChildAt(0);
        ad.getChildAt(1).performClick(); // the skip word
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsAHeldAdAndClosesAfterItsTime() {
        loadStubConfig();
        // The listener is a dynamic proxy that returns null for every call, so the early load runs
        // with a listener that ignores all callbacks.
        AdManager.getInstance().loadSplashAd("splash_1", (SplashAdListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SplashAdListener.class}, (proxy, method, args) -> null));
        // Idling lets the early load finish before the activity is built, so the activity finds
        // the held ad.
        shadowOf(Looper.getMainLooper()).idle();
        SplashBaseActivity activity = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        assertEquals(1, activity.adContainer.getChildCount());
        // Advancing the main looper three seconds lets the held ad's display time run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWithoutAUsableAd() {
        assertTrue("no config", start(SplashBaseActivity.class).isFinishing());

        // The later cases edit this one splash entry in place, so each start sees the changes made
        // before it. The source is set back to "1" before the load-error case.
        PostConfig splash = loadStubConfig().getAd_code_config().splash.get(0);
        splash.ad_source = "9";
        assertTrue("not AnyThink", start(SplashBaseActivity.class).isFinishing());

        splash.ad_source = "1";
        ATSplashAd.NO_FILL.add("splash_1");
        assertTrue("load error", start(SplashBaseActivity.class).isFinishing());

        // With NO_FILL cleared, the last start loads an ad, so its finishing comes from the back
        // press alone.
        ATSplashAd.NO_FILL.clear();
        SplashBaseActivity activity = start(SplashBaseActivity.class);
        activity.onBackPressed();
        assertTrue("back", activity.isFinishing());
    }
}
