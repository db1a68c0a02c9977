// Stand-in for the AnyThink ad network's reward video (the network itself is not rebuilt here): it
// fills every placement unless a test puts the placement in NO_FILL, and plays in the stand-in
// com.qq.e.ads.ADActivity, where a tap is a click and closing rewards and closes.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.ADActivity;

import java.util.HashSet;
import java.util.Set;

public class ATRewardVideoAd {

    /** Placements that get no ad; for tests only. */
    public static final Set<String> NO_FILL = new HashSet<>();

    /** The ad that ADActivity plays. */
    public static ATRewardVideoAd playing;

    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = !NO_FILL.contains(placementId);
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed(4001, "no fill");
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            listener.onAdPlayFailed(4002, "ad not ready");
            return;
        }
        ready = false;
        playing = this;
        activity.startActivity(new Intent(activity, ADActivity.class));
    }

    public ATRewardVideoListener getListener() {
        return listener;
    }
}
