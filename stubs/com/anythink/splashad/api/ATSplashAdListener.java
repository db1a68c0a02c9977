// Stand-in for the AnyThink ad network's splash ad events (the network itself is not rebuilt here).
package com.anythink.splashad.api;

public interface ATSplashAdListener {

    void onAdLoaded();

    void onNoAdError(int code, String message);

    void onAdShow();

    void onAdClick();

    void onAdDismiss();
}
