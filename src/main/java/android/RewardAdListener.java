package android;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

/**
 * Events of a reward video loaded through AdManager.
 */
public interface RewardAdListener {

    void onLoading();

    void onAdReady(ATRewardVideoAd atRewardVideoAd);

    void inShow();

    void inClick();

    void inClose();

    /** The user earned the reward. */
    void onSuccess();

    /** The video played to its end. */
    void onAdFinished();

    /** The video failed to play. */
    void onError(int code, String message);

    /** An ad of the given type failed to load. */
    void onFailure(String type, int code, String message);
}
