package com.brirodex.charitable;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;

import com.brirodex.charitable.hook.ApplicatoinInfoHook;

public class BookApplication extends Application {

    /**
     * Develop mode skips the ads.
     */
    public static boolean DEVELOP = false;

    private static BookApplication instance;

    private ApplicationInfo labelHook;
    private int startedActivities;
    private long backgroundSince;
    private long backTimeMillis;

    public static BookApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Counts started activities: when none is left the app went to the background, and the
        // next start measures how long it stayed there.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0 && backgroundSince > 0) {
                    backTimeMillis = SystemClock.elapsedRealtime() - backgroundSince;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    backgroundSince = SystemClock.elapsedRealtime();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * How long the app last stayed in the background, in milliseconds.
     */
    public long getBackTimeMillis() {
        return backTimeMillis;
    }

    /**
     * The app's own ApplicationInfo goes through the label hook, so label look-ups of this package
     * answer the fixed label.
     */
    @Override
    public ApplicationInfo getApplicationInfo() {
        if (labelHook == null) {
            labelHook = new ApplicatoinInfoHook(super.getApplicationInfo());
        }
        return labelHook;
    }
}
