/*
 * Runs the app from its launcher intent and keeps watch over every screen of the app's package
 * that gets started. Each round sleeps 50 ms of real time, advances the main looper 500 ms, grants
 * any permission request, prints screens whose visible texts changed, destroys finishing screens,
 * and launches newly started intents for the app's own package. The run stops after 40 rounds in a
 * row, about 20 s of looper time. A granted permission or a newly launched screen resets the count
 * to 0.
 */
package com.brirodex.charitable;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the stub backend on 127.0.0.1, the manifest's launcher activity, and
 * the main looper run until the app settles, printing each screen it reaches and its visible texts.
 * The permission dialog is answered with a grant, as a user would. Not part of the test run.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        BookApplication app = (BookApplication) RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        // add returns false for an activity already answered, so a screen's last permission
        // request is granted only once instead of every round.
        java.util.Set<Activity> answered = new java.util.HashSet<>();
        screens.add(show(launcher));
        for (int quiet = 0; quiet < 40; quiet++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Iterates over a copy, because finishing screens are removed from screens inside the
            // loop.
            for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
                Activity activity = screen.get();
                if (shadowOf(activity).getLastRequestedPermission() != null && answered.add(activity)) {
                    String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                    shadowOf(activity).grantPermissions(asked);
                    int[] granted = new int[asked.length];
                    java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    // The result goes straight to the activity with request code 100 and every
                    // asked permission marked granted.
                    activity.onRequestPermissionsResult(100, asked, granted);
                    // Resetting the quiet count gives the app another full run of rounds to react
                    // to the grant.
                    quiet = 0;
                }
                print(activity);
                if (activity.isFinishing()) {
                    System.out.println("closed: " + activity.getClass().getSimpleName());
                    screen.pause().stop().destroy();
                    screens.remove(screen);
                }
            }
            // Drains every pending started intent. Those without a component or for another
            // package are read and dropped, so they are never launched.
            for (Intent next; (next = nextStarted()) != null; ) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    screens.add(show(next));
                    quiet = 0;
                }
            }
        }
    }

    /**
     * Holds the last line printed for each activity, so print can tell whether anything changed.
     */
    private final java.util.Map<Activity, String> printed = new java.util.HashMap<>();

    private ActivityController<? extends Activity> show(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = launch(intent);
        print(screen.get());
        return screen;
    }

    /** Prints the screen when it is new or its visible texts changed. */
    private void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        String line = "screen: " + activity.getClass().getSimpleName() + " " + texts;
        // put returns the previous line, or null for a new activity, so a line prints when the
        // screen is new or its texts differ.
        if (!line.equals(printed.put(activity, line))) {
            System.out.println(line);
        }
    }

    private static void collect(View view, List<String> texts) {
        // Only shown TextViews with non-empty text count. The walk is depth-first, so the texts
        // follow the order of the view tree.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
