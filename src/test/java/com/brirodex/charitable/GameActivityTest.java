/*
 * Checks GameActivity in three cases. With a loaded config, it loads the configured game URL into
 * its WebView and puts one banner in the ad view. Without config, it loads a fixed address and
 * leaves the ad view empty. A single back press only shows a toast; the activity finishes only on
 * a second press that comes soon after the first.
 */
package com.brirodex.charitable;

import android.view.ViewGroup;

import com.brirodex.charitable.game.GameActivity;
import com.brirodex.charitable.mob.photo.ExpressAdView;
import com.faucet.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameActivityTest extends AppTestCase {

    @Test
    public void loadsTheConfiguredGameWithABanner() {
        loadStubConfig();
        GameActivity activity = start(GameActivity.class);
        assertEquals("http://127.0.0.1:18080/files/game.html", shadowOf(activity.webView).getLastLoadedUrl());
        ExpressAdView banner = activity.findViewById(R.id.ad_view);
        // The banner sits one level down: the ad view's first child is a container, and that
        // container must hold exactly one view.
        assertEquals(1, ((ViewGroup) banner.getChildAt(0)).getChildCount());
    }

    @Test
    public void withoutConfigLoadsTheBuiltInAddressAndNoBanner() {
        // No loadStubConfig call here, so the activity starts with no config at all.
        GameActivity activity = start(GameActivity.class);
        assertEquals("https://games.example/play/", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(0, ((ExpressAdView) activity.findViewById(R.id.ad_view)).getChildCount());
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        loadStubConfig();
        GameActivity activity = start(GameActivity.class);
        activity.onBackPressed();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Moving lastBackPressTime 2500 ms into the past makes the next press count as a first
        // press again. The toast shows anew and the activity stays open. The press after that,
        // with no time moved, falls inside two seconds and finishes it.
        activity.lastBackPressTime -= 2500;
        // Clearing the toast record makes the next assert see a toast shown by this press, not the
        // one from the first press.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
