package com.brirodex.charitable;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brirodex.charitable.index.view.MainActivity;
import com.brirodex.charitable.index.view.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestCase {

    private WelcomeActivity start() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        nextStarted(); // the host's permission dialog
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        return activity;
    }

    @Test
    public void showsTheSplashAdThenOpensHomeOnce() throws Exception {
        final WelcomeActivity activity = start();
        waitFor(() -> activity.loginDone && activity.adContainer != null && activity.adContainer.getChildCount() > 0);
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        activity.inClose();
        assertNull(nextStarted());
    }
}
