package com.brirodex.charitable.mob.photo;

import android.AdConstants;
import android.ScreenUtil;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;

/**
 * Holds a banner ad of the configured placement, as wide as asked (in dp).
 */
public class ExpressAdView extends FrameLayout {

    private String adPost;
    private String adType;
    private String adSource;
    private int adWidth;
    private ATBannerView bannerView;

    public ExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    /**
     * Loads the banner into this view; only the AnyThink network is supported.
     */
    public void loadAd() {
        destroyAd();
        if (!AdConstants.SOURCE_ANYTHINK.equals(adSource)) {
            return;
        }
        bannerView = new ATBannerView(getContext());
        bannerView.setPlacementId(adPost);
        addView(bannerView, new LayoutParams(ScreenUtil.get().dpToPx(adWidth), LayoutParams.WRAP_CONTENT));
        bannerView.loadAd();
    }

    public void destroyAd() {
        if (bannerView != null) {
            bannerView.destroy();
            removeView(bannerView);
            bannerView = null;
        }
    }
}
