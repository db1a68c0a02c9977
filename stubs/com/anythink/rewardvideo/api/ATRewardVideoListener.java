// Stand-in for the AnyThink ad network's reward video events (the network itself is not rebuilt here).
package com.anythink.rewardvideo.api;

public interface ATRewardVideoListener {

    void onAdLoaded();

    void onAdFailed(int code, String message);

    void onAdShow();

    void onAdPlayFailed(int code, String message);

    void onAdClick();

    void onReward();

    void onAdPlayEnd();

    void onAdClose();
}
