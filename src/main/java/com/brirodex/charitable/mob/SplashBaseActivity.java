package com.brirodex.charitable.mob;

import android.os.Bundle;
import android.AdConstants;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.SplashAdListener;
import android.view.KeyEvent;
import android.AdConfigManager;
import android.widget.FrameLayout;
import android.AdManager;
import android.PageTracker;

import com.anythink.splashad.api.ATSplashAd;
import com.faucet.endurance.misdeed.R;
import com.brirodex.charitable.base.BaseActivity;
import com.brirodex.charitable.mob.bean.PostConfig;

/**
 * Shows a splash ad on its own screen and finishes once it closes, times out, fails, or has no
 * usable config.
 */
public class SplashBaseActivity extends BaseActivity implements SplashAdListener {


    public FrameLayout adContainer;

    @Override
    public void finish() {
        PageTracker.getInstance().setPageActive(false);
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);
        PageTracker.getInstance().setPageActive(true);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onBackPressed() {
        // Unlike WelcomeActivity, back ends the splash here.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    @Override
    public void onInitView() {
        // Uses a splash ad the manager already holds when there is one; otherwise loads one, but
        // only for the AnyThink source.
        adContainer = findViewById(R.id.ad_container);
        //开屏广告
        ATSplashAd splashAd = AdManager.getInstance().getSplashAd();
        if (splashAd != null) {
            // The listener is set before inSuccess so close and timeout events from the held ad
            // reach this activity.
            AdManager.getInstance().setSplashListener(this);
            inSuccess(splashAd);
        } else {
            PostConfig config = AdConfigManager.getInstance().getSplashConfig();
            if (config == null ||
                    TextUtils.isEmpty(config.getAd_source()) ||
                    TextUtils.isEmpty(config.getAd_code())
            ) {
                finish();
                return;
            }
            if (AdConstants.SOURCE_ANYTHINK.equals(config.getAd_source())) {
                AdManager.getInstance().loadSplashAd(config.getAd_code(), this);
            } else {
                finish();
            }
        }
    }

    @Override
    public void inInitData() {

    }

    @Override
    public void inShow() {
    }

    @Override
    public void inClick() {
    }

    @Override
    public void inClose() {
        finish();
    }

    @Override
    public void inSuccess(ATSplashAd atSplashAd) {
        if (isFinishing())
            return;
        // Guard against an ad coming back after the view is gone; the screen just closes.
        if (adContainer == null || atSplashAd == null) {
            finish();
            return;
        }
        adContainer.removeAllViews();
        atSplashAd.show(SplashBaseActivity.this, adContainer);
    }

    @Override
    public void inTimeOut() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onError(int code, String message) {
        finish();
    }
}
