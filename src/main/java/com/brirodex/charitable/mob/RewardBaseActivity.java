package com.brirodex.charitable.mob;

import android.PopupManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.AdConstants;
import android.DeviceManager;
import android.RewardAdListener;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.AppSettings;
import android.StatReporter;
import android.view.KeyEvent;
import android.view.View;
import android.AdConfigManager;
import android.widget.TextView;
import android.AdManager;
import android.PageTracker;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.faucet.endurance.misdeed.R;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.brirodex.charitable.BookApplication;
import com.brirodex.charitable.base.BaseActivity;
import com.brirodex.charitable.mob.bean.PostConfig;
import com.brirodex.charitable.mob.bean.Tips;
import com.brirodex.charitable.mob.widget.RewardLoadingView;

/**
 * Hosts a reward or full-screen ad chosen by the "type" extra, and reports the outcome through
 * PageTracker's result subject in onDestroy. It registers for application lifecycle callbacks so
 * it can keep hold of the ad SDK's own activity.
 */
public class RewardBaseActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {

    public static final int WINDOW_STYLE_VIP = 1;
    public static final int WINDOW_STYLE_TASK = 2;
    /**
     * Counts fallback attempts; the listeners allow just one (retry only while this is 0 or less).
     */
    public int retryCount;

    public RewardLoadingView loadingView;
    public TextView closeView;

    public String adType;
    public String adCode;

    public String adSource;
    public String adFormat;
    public String scene;
    public int windowStyle;
    public Activity adActivity;

    /**
     * Set true on click, reward success, or ad finish. In onDestroy a true value sends a filled
     * config to the result subject, and false sends null.
     */
    public boolean adCompleted = false;
    public boolean adClicked = false;
    public boolean errorShown = false;
    public boolean showReported = false;

    private void handleIntent(Intent data) {
        String type = data.getStringExtra("type");
        // Empty type stops here; formatting it into the message shows an empty or null value.
        if (TextUtils.isEmpty(type)) {
            error(String.format(AppSettings.getInstance().getText().getAd_unknown_type(), type));
            return;
        }
        this.adType = type;
        this.scene = data.getStringExtra("scene");
        this.windowStyle = data.getIntExtra("window", 0);
        // In develop mode no ad loads; onDestroy still sends a config with code "0" and marked as
        // clicked.
        if (BookApplication.DEVELOP) {
            error("develop model,skip!");
            return;
        }
        loadByType(adType);
    }

    /**
     * The popup window needs a positive window style, a live ad activity captured by
     * onActivityCreated, and offon_window equal to "1".
     */
    private boolean isPopupAllowed() {
        Tips tips = AppSettings.getInstance().getConfig().getVideo_ad_popup();
        return (windowStyle > 0)
                && adActivity != null && !adActivity.isFinishing()
                && tips != null
                && "1".equals(tips.getOffon_window());
    }

    @Override
    public void onInitView() {
        loadingView = findViewById(R.id.lo_view);
        loadingView.setTextColor(Color.parseColor("#333333"));
        closeView = findViewById(R.id.tv_close);
        closeView.setText(AppSettings.getInstance().getText().getAd_close());
    }

    private void loadRewardAd(String adCode) {
        this.adCode = adCode;
        AdManager.getInstance().loadRewardVideo(adCode, rewardListener);
    }

    private void rejectUnsupported(String source) {
        this.adCode = source;
        error("不支持");
    }

    private void loadByType(String adType) {
        errorShown = false;

        if (AdConstants.TYPE_REWARD.equals(adType)) {
            PostConfig config = AdConfigManager.getInstance().getCachedRewardConfig();
            if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
                error(AppSettings.getInstance().getText().getAd_unknown_config());
                return;
            }
            // The source is copied through StringBuilder, so the stored value is an equal new
            // String; ad_type may be null and is kept as it is.
            adSource = new StringBuilder(config.getAd_source()).toString();
            adFormat = config.getAd_type();
            if (AdConstants.SOURCE_ANYTHINK.equals(config.getAd_source())) {
                loadRewardAd(config.getAd_code());
            } else {
                error(String.format(AppSettings.getInstance().getText().getAd_unknown_source(), config.getAd_source()));
            }
        } else if (AdConstants.TYPE_FULL.equals(adType)) {
            PostConfig config = AdConfigManager.getInstance().getFullConfig();
            if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
                error(AppSettings.getInstance().getText().getAd_unknown_config());
                return;
            }
            adSource = new StringBuilder(config.getAd_source()).toString();
            adFormat = config.getAd_type();
            // Full-screen type always ends in the error message here, even with a valid config.
            error(String.format(AppSettings.getInstance().getText().getAd_unknown_source(), config.getAd_source()));
        } else {
            error(String.format(AppSettings.getInstance().getText().getAd_unknown_type(), adType));
        }
    }

    private void reportShowOnce() {
        // Reports at most once per instance, and never in SCENE_SPECIAL.
        if (showReported || AdConstants.SCENE_SPECIAL.equals(scene)) {
            return;
        }
        showReported = true;
        DeviceManager.getInstance().report("1", null);
    }

    public RewardAdListener rewardListener = new RewardAdListener() {
        @Override
        public void onLoading() {
            loading(AppSettings.getInstance().getText().getAd_unknown_loading());
        }

        @Override
        public void onAdReady(ATRewardVideoAd atRewardVideoAd) {
            if (isFinishing() || atRewardVideoAd == null) {
                return;
            }
            if (atRewardVideoAd.isAdReady()) {
                atRewardVideoAd.show(RewardBaseActivity.this);
            }
        }

        @Override
        public void inShow() {
            // Falls back to a scene popup when window-style popups are not allowed.
            if (isPopupAllowed()) {
                PopupManager.getInstance().showWindow(adActivity, windowStyle);
            } else {
                PopupManager.getInstance().showScene(scene);
            }
        }

        @Override
        public void inClick() {
            adClicked = true;
            // A click counts as a completed result for onDestroy.
            adCompleted = true;
            if (AdConstants.SCENE_SPECIAL.equals(scene)) {
                StatReporter.getInstance().report("9");
            }
            reportShowOnce();
        }

        @Override
        public void inClose() {
            PopupManager.getInstance().hide();
            // Hide first, then rebind to the ad activity; error() does the same pair in that
            // order.
            PopupManager.getInstance().bind(adActivity);
            RewardBaseActivity.this.finish();
        }

        @Override
        public void onSuccess() {
            error(AppSettings.getInstance().getText().getAd_unknown_success());
            adCompleted = true;
            reportShowOnce();
        }

        @Override
        public void onAdFinished() {
            adCompleted = true;
            reportShowOnce();
        }

        @Override
        public void onError(int code, String message) {
            errorShown = true;
            // Falls back to another ad config once, and only if no ad has loaded yet; otherwise
            // the error is final.
            if (!AdManager.getInstance().hasLoadedAd() && retryCount <= 0) {
                requestAd(
                        AdConstants.TYPE_REWARD,
                        String.format(AppSettings.getInstance().getText().getAd_unknown_try(), code, message),
                        String.format(AppSettings.getInstance().getText().getAd_unknown_error(), code, message));
            } else {
                error(String.format(AppSettings.getInstance().getText().getAd_unknown_error(), code, message));
            }
        }

        @Override
        public void onFailure(String type, int code, String message) {
            errorShown = true;
            if (!AdManager.getInstance().hasLoadedAd() && retryCount <= 0) {
                requestAd(
                        type,
                        String.format(AppSettings.getInstance().getText().getAd_unknown_try(), code, message),
                        String.format(AppSettings.getInstance().getText().getAd_unknown_error(), code, message));
            } else {
                error(String.format(AppSettings.getInstance().getText().getAd_unknown_error(), code, message));
            }
        }

    };

    /**
     * Bumps retryCount first so further failures go straight to error(), even if this attempt
     * finds no config.
     */
    private void requestAd(String adType, String loadingMsg, String errorMsg) {
        this.retryCount++;
        PopupManager.getInstance().bind(adActivity);
        PopupManager.getInstance().hide();
        AdConfigManager.getInstance().reset();
        // Looks for a config other than the current adCode of the same type, after clearing the
        // manager's cached state.
        PostConfig nextConfig = AdConfigManager.getInstance().findOtherAdConfig(adType, adCode);
        if (nextConfig == null ||
                TextUtils.isEmpty(nextConfig.getAd_source()) ||
                TextUtils.isEmpty(nextConfig.getAd_code())
        ) {
            error(errorMsg);
            return;
        }
        adSource = new StringBuilder(nextConfig.getAd_source()).toString();
        adFormat = nextConfig.getAd_type();
        loading(loadingMsg);
        if (AdConstants.SOURCE_ANYTHINK.equals(nextConfig.getAd_source())) {
            loadRewardAd(nextConfig.getAd_code());
        } else {
            error(errorMsg);
        }
    }

    public void loading(String message) {
        if (loadingView != null) loadingView.showLoading(message);
        if (closeView != null) closeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the message and makes the close button visible and clickable; it also ends the develop
     * path and the unsupported-type paths.
     */
    public void error(String message) {
        PopupManager.getInstance().hide();
        PopupManager.getInstance().bind(adActivity);
        if (loadingView != null) loadingView.showError(message);
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        PageTracker.getInstance().setPageActive(true);
        // Must be paired with the unregister in onDestroy, or the application keeps a reference to
        // this activity.
        getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance runs the full intent handling again; retryCount is not reset, so no
        // fallback is left.
        handleIntent(intent);
    }

    @Override
    public void inInitData() {
        // Runs after onInitView, so an error found at once shows in the views with its close control.
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
        PageTracker.getInstance().setPageActive(false);
        // The result subject always gets exactly one onNext followed by onCompleted per destroy.
        PageTracker.getInstance().reportResult(adCompleted, adClicked);
        if (!BookApplication.DEVELOP && !adCompleted) {
            PageTracker.getInstance().getResultSubject().onNext(null);
        } else {
            reportShowOnce();
            PostConfig config = new PostConfig();
            String sourcePlatform = PageTracker.getInstance().getSource();
            // The platform's source from PageTracker wins over the locally stored adSource when it
            // is not empty.
            config.setAd_source(TextUtils.isEmpty(sourcePlatform) ? adSource : sourcePlatform);
            config.setAd_type(adFormat);
            config.setAd_code(BookApplication.DEVELOP ? "0" : adCode);
            config.setIs_click((BookApplication.DEVELOP || adClicked) ? "1" : "0");
            PageTracker.getInstance().getResultSubject().onNext(config);
        }
        PageTracker.getInstance().getResultSubject().onCompleted();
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        PageTracker.getInstance().setPageActive(false);
        super.finish();
        // Reward ads clear the config cache on close; other types warm it up.
        if (AdConstants.TYPE_REWARD.equals(adType)) {
            AdConfigManager.getInstance().reset();
        } else {
            AdConfigManager.getInstance().warmUp();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Keeps whichever ad SDK activity (the Kuaishou proxy or Tencent ADActivity) was created
        // last, for the popup window and binding.
        if (activity instanceof BaseProxyActivity) {
            this.adActivity = activity;
        } else if (activity instanceof ADActivity) {
            this.adActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
