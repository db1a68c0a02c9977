// Stand-in for the AnyThink ad network's splash ad (the network itself is not rebuilt here): it
// fills every placement unless a test puts the placement in NO_FILL, and shows a plain view with a
// skip word that a skip, a tap or three seconds end.
package com.anythink.splashad.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class ATSplashAd {

    /** Placements that get no ad; for tests only. */
    public static final Set<String> NO_FILL = new HashSet<>();

    private final String placementId;
    private final ATSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean dismissed;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (NO_FILL.contains(placementId)) {
                    listener.onNoAdError(4001, "no fill");
                } else {
                    ready = true;
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(android.app.Activity activity, ViewGroup container) {
        ready = false;
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(Color.rgb(255, 224, 178));
        TextView label = new TextView(activity);
        label.setText("AD");
        ad.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setPadding(24, 24, 24, 24);
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
                dismiss();
            }
        });
        container.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        listener.onAdShow();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onAdDismiss();
        }
    }
}
