// Stand-in for the Tencent ad network's ad activity, where the stand-in reward video plays (the
// network itself is not rebuilt here): a tap on the ad is a click; closing it rewards and closes.
package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

public class ADActivity extends Activity {

    private ATRewardVideoListener listener;
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = ATRewardVideoAd.playing.getListener();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(33, 33, 33));
        TextView ad = new TextView(this);
        ad.setText("AD VIDEO");
        ad.setTextColor(Color.WHITE);
        root.addView(ad, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listener.onAdShow();
    }

    @Override
    public void finish() {
        if (!closed) {
            closed = true;
            listener.onReward();
            listener.onAdPlayEnd();
            listener.onAdClose();
        }
        super.finish();
    }
}
