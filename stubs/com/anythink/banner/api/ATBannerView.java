// Stand-in for the AnyThink ad network's banner view (the network itself is not rebuilt here): it
// fills every placement unless a test puts the placement in NO_FILL, with a plain coloured bar.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class ATBannerView extends FrameLayout {

    /** Placements that get no ad; for tests only. */
    public static final Set<String> NO_FILL = new HashSet<>();

    private String placementId;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || NO_FILL.contains(placementId)) {
                    return;
                }
                TextView banner = new TextView(getContext());
                banner.setText("AD BANNER");
                banner.setGravity(Gravity.CENTER);
                banner.setBackgroundColor(Color.rgb(255, 224, 178));
                banner.setTextColor(Color.BLACK);
                addView(banner, new LayoutParams(-1, (int) (50 * getResources().getDisplayMetrics().density)));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
