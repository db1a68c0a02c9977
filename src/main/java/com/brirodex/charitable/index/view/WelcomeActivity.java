package com.brirodex.charitable.index.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.CommonParams;
import android.RequestCallback;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.AdConstants;
import android.DeviceManager;
import android.ApiRequest;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.SplashAdListener;
import android.PermissionManager;
import android.AppSettings;
import android.view.KeyEvent;
import android.AdConfigManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.AdManager;
import android.PageTracker;

import com.anythink.splashad.api.ATSplashAd;
import com.faucet.endurance.misdeed.R;
import com.net.api.bean.HttpConfig;
import com.brirodex.charitable.base.TopActivity;
import com.brirodex.charitable.game.GameActivity;
import com.brirodex.charitable.mob.bean.PostConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Splash screen that gates navigation on four flags: the splash ad must be done, remote config
 * loaded, login complete, and not already navigated. Each async callback sets its flag and calls
 * navigateToHome, so whichever finishes last triggers the move.
 */
public class WelcomeActivity extends TopActivity implements SplashAdListener {

    /**
     * Set by ad close, timeout, error, a click followed by resume, or when no usable splash config
     * or source exists.
     */
    public boolean adFinished;
    public boolean configReady;
    public boolean loginDone;
    public boolean navigated;
    public FrameLayout adContainer;

    /**
     * Loads remote config first; the splash ad and login only start after it succeeds, so a
     * failure here blocks the whole chain until the user retries.
     */
    private void initConfig() {
        HttpConfig.setDefaultParams(CommonParams.getInstance().build());
        new ApiRequest().init(new RequestCallback() {
            @Override
            public void onFailure(int code, String message) {
                // The callback can arrive after the activity has begun finishing; showing a dialog
                // then would use a dead window.
                if (!isFinishing()) {
                    closeLoadingDialog();
                    AlertDialog dialog = new AlertDialog.Builder(WelcomeActivity.this)
                            .setTitle(AppSettings.getInstance().getText().getSplash_init_error())
                            .setMessage(AppSettings.getInstance().getText().getSplash_init_error_tips() + message)
                            .setPositiveButton(AppSettings.getInstance().getText().getSplash_init_try(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Retry reruns only the config request; the permission and
                                    // OAID steps are not repeated.
                                    initConfig();
                                }
                            })
                            .setNegativeButton(null, null)
                            .create();
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(Object result) {
                // Set before the finishing check so the flag stays true even if the activity is
                // closing.
                configReady = true;
                if (!isFinishing()) {
                    closeLoadingDialog();
                    loadSplashAd();
                }
            }
        });

    }

    private void startPermissionCheck() {
        checkReadPhonePermission();
    }

    /**
     * Started from loadSplashAd whether or not an ad is requested, so login runs in parallel with
     * the ad.
     */
    private void login() {
        new ApiRequest().login(new RequestCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (!isFinishing()){
                    closeLoadingDialog();
                    AlertDialog dialog = null;
                    // Dialog creation is wrapped so a failure while building or showing it is only
                    // logged, and the screen stays on the loading state.
                    try {
                        dialog = new AlertDialog.Builder(WelcomeActivity.this)
                                .setTitle(AppSettings.getInstance().getText().getDetails_login_error())
                                .setMessage(
                                        String.format(AppSettings.getInstance().getText().getDetails_login_error_tips(), code + ",+" + message))
                                .setPositiveButton(AppSettings.getInstance().getText().getSplash_init_try(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        login();
                                    }
                                })
                                .setNegativeButton(null, null)
                                .create();
                        dialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onSuccess(Object result) {
                // Unlike onFailure, this runs without checking isFinishing; navigateToHome guards
                // repeats with the navigated flag.
                closeLoadingDialog();
                loginDone = true;
                navigateToHome();
            }
        });
    }

    private void loadSplashAd() {
        PostConfig config = AdConfigManager.getInstance().getSplashConfig();
        // With a missing source or code the ad step counts as finished at once, so navigation
        // waits only on config and login.
        if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
            adFinished = true;
        } else {
            adContainer = findViewById(R.id.ad_container);
            // Only the AnyThink source is loaded; any other source is treated as finished.
            if (AdConstants.SOURCE_ANYTHINK.equals(config.getAd_source())) {
                AdManager.getInstance().loadSplashAd(config.getAd_code(), this);
            } else {
                adFinished = true;
            }
        }
        login();
    }

    /**
     * On O and above the OAID lookup runs first and init follows in its callback, whether or not
     * an OAID came back. The permissionSuccess argument is not read.
     */
    private void fetchOaidThenInit(boolean permissionSuccess) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UMConfigure.getOaid(getApplicationContext(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    // An empty OAID is not stored, so an earlier stored value is kept.
                    if (!TextUtils.isEmpty(oaid)) {
                        DeviceManager.getInstance().setOaid(oaid);
                    }
                    initConfig();
                }
            });
        } else {
            initConfig();
        }
    }

    /**
     * Every branch ends in fetchOaidThenInit, either now or through onRequestPermissionsResult, so
     * init still runs if the permission is refused or the check throws.
     */
    private void checkReadPhonePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            fetchOaidThenInit(true);
            return;
        }
        if (PermissionManager.getInstance().hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            fetchOaidThenInit(true);
            return;
        }
        try {
            int checkRet = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (PackageManager.PERMISSION_GRANTED != checkRet) {
                // Request code 100 is not checked in onRequestPermissionsResult; any result
                // continues startup.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
            } else {
                fetchOaidThenInit(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fetchOaidThenInit(false);
        }
    }

    /**
     * Returns silently until all three readiness flags are true; navigated makes the move happen
     * at most once even if several callbacks arrive.
     */
    private void navigateToHome() {
        if (!adFinished) {
            return;
        }
        if (!configReady) {
            return;
        }
        if (!loginDone){
            return;
        }
        if (navigated) {
            return;
        }
        navigated = true;

        // Review mode or an is_majia value of exactly "1" sends the user to GameActivity instead
        // of MainActivity.
        if (AppSettings.getInstance().isReviewMode()
                || "1".equals(AppSettings.getInstance().getConfig().getIs_majia())) {
            Intent intent = new Intent(getApplicationContext(), GameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These two calls must come before super.onCreate so the base class sees them while it
        // sets up the window.
        setStatusBarEnabled(false);
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        PageTracker.getInstance().setPageActive(true);
        setContentView(R.layout.activity_splash);

        ImageView ic_cover = findViewById(R.id.ic_cover);
        ic_cover.setImageResource(R.drawable.bg_fpnw_sln_start_yofg_fmjnt_splash);

        ImageView ic_logo = findViewById(R.id.ic_logo);
        ic_logo.setImageResource(R.drawable.splash_gslmuw_pfpyez_rbqtb_fyjmet_logo);

        checkReadPhonePermission();

    }

    /**
     * Empty on purpose: back is ignored during the splash, and onKeyDown routes the key here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        PageTracker.getInstance().setPageActive(false);
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Also cleared in finish; both run, so the page is marked inactive however the activity
        // ends.
        PageTracker.getInstance().setPageActive(false);
        super.onDestroy();
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    @Override
    public void inShow() {
    }

    @Override
    public void inClick() {
        // Only marks the click; navigation waits until the user returns to this screen (see
        // onResume).
        adClicked = true;
    }

    @Override
    public void inClose() {
        adFinished = true;
        navigateToHome();
    }

    @Override
    public void inSuccess(ATSplashAd atSplashAd) {
        if (isFinishing())
            return;
        // A missing container or ad is handled like a timeout, so startup still goes on.
        if (adContainer == null || atSplashAd == null){
            inTimeOut();
            return;
        }
        adContainer.removeAllViews();
        atSplashAd.show(WelcomeActivity.this, adContainer);

        // Preloads a reward ad only once a splash ad is actually shown.
        AdConfigManager.getInstance().preloadRewardAd();
    }

    @Override
    public void inTimeOut() {
        adFinished = true;
        navigateToHome();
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
        adFinished = true;
        navigateToHome();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fetchOaidThenInit(true);
    }

    public boolean adClicked;

    @Override
    public void onResume() {
        super.onResume();
        // After an ad click the user leaves for the advertiser; on return the ad counts as
        // finished so startup can go on.
        if (adClicked){
            adFinished = true;
            navigateToHome();
        }
    }
}
