/*
 * Robolectric tests for WelcomeActivity's startup: the phone-state permission request, the config
 * and login calls to the stub backend, the splash ad, and the single move onward through inClose.
 * Each test bends the backend first (by editing initAnswer, setting loginError, or stopping and
 * restarting it) to reach the home screen, the game, or an error dialog. inClose is expected to
 * start MainActivity or GameActivity only when configReady and loginDone both hold, and only on
 * its first successful call.
 */
package com.brirodex.charitable;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brirodex.charitable.game.GameActivity;
import com.brirodex.charitable.index.view.MainActivity;
import com.brirodex.charitable.index.view.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestCase {

    /**
     * The first requested permission must be READ_PHONE_STATE. The grant is then fed back with
     * request code 100 as the system would deliver it, which lets the startup go on to config and
     * login.
     */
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
        // Polls until login has finished and the splash ad has put a view into adContainer. Until
        // the ad ends, nothing may have been started.
        waitFor(() -> activity.loginDone && activity.adContainer != null && activity.adContainer.getChildCount() > 0);
        assertNull(nextStarted());
        // Advancing the paused main looper by three seconds runs the splash ad's delayed
        // dismissal, which must lead to exactly one start of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A second inClose after the move must start nothing, so the activity navigates once.
        activity.inClose();
        assertNull(nextStarted());
    }

    @Test
    public void reviewModeOrMajiaOpensTheGame() throws Exception {
        // The flags are switched by plain text replacement, which only works if init.json holds
        // exactly "review": "0" and "is_majia": "0" with that spacing. Otherwise the answer is
        // unchanged and MainActivity would open instead.
        String answer = backend.initAnswer;
        // Two runs, each with one flag turned to "1"; either flag alone must send the user to
        // GameActivity.
        for (String changed : new String[]{answer.replace("\"review\": \"0\"", "\"review\": \"1\""),
                answer.replace("\"is_majia\": \"0\"", "\"is_majia\": \"1\"")}) {
            backend.initAnswer = changed;
            final WelcomeActivity activity = start();
            waitFor(() -> activity.loginDone && activity.adContainer != null);
            // Called directly so the test does not wait the three seconds for the ad to end.
            activity.inClose();
            assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void movesOnlyOnceConfigAndLoginAreDone() {
        // No permission is granted here; the two flags are set by hand instead, so inClose can be
        // tested on its own.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        nextStarted();
        // Each row is {configReady, loginDone}: config only, then login only. Neither case may
        // start anything.
        boolean[][] flags = {{false, true}, {true, false}};
        for (boolean[] f : flags) {
            activity.configReady = f[0];
            activity.loginDone = f[1];
            activity.inClose();
            assertNull(nextStarted());
        }
        // configReady is still true from the last row, so this makes both true, and the next
        // inClose must open MainActivity.
        activity.loginDone = true;
        activity.inClose();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Calling inClose again after moving must not start a second activity.
        activity.inClose();
        assertNull(nextStarted());
    }

    @Test
    public void configErrorDialogRetriesOnceTheBackendIsUp() throws Exception {
        // With the backend down, the config call fails. The dialog must show the "初始化失败" title and
        // a message that begins with the network hint.
        backend.stop();
        final WelcomeActivity activity = start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("无法获取配置，请检查网络后重试："));
        // The backend is brought back before the positive button is pressed, so the retry can load
        // the config and then log in.
        startBackend();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.configReady && activity.loginDone);
    }

    @Test
    public void loginErrorDialogShowsCodeAndMessageAndRetries() throws Exception {
        // The stub's login then answers code 500 with the message "busy". The dialog is expected
        // to show both, in the exact text asserted below.
        backend.loginError = "busy";
        final WelcomeActivity activity = start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失败", shadowOf(dialog).getTitle().toString());
        assertEquals("登录出错（500,+busy），请重试", shadowOf(dialog).getMessage().toString());
        // Clearing the error before retrying lets the next login succeed and set loginDone.
        backend.loginError = null;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.loginDone);
    }
}
