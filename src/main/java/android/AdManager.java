/*
 * Wraps the AnyThink SDK's splash and reward video ads and forwards their callbacks to the app's
 * listener interfaces. A splash load keeps the pending ad and its listener in fields and races the
 * SDK against a five-second main-thread timer. The ad is cleared once it shows, fails or times
 * out, which is what getSplashAd relies on. Reward video ads are cached per ad code, so
 * preloadRewardVideo and a later loadRewardVideo with the same code share one object until that ad
 * closes. request starts RewardBaseActivity and hands back PageTracker's result subject, limited
 * to its first item.
 */
package android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.brirodex.charitable.BookApplication;
import com.brirodex.charitable.mob.RewardBaseActivity;
import com.brirodex.charitable.mob.bean.PostConfig;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Loads splash and reward video ads from the AnyThink network and hands their events to the
 * app's listeners.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();
    private static final long SPLASH_TIMEOUT_MILLIS = 5000;

    private ATSplashAd splashAd;
    private SplashAdListener splashListener;
    private final Map<String, ATRewardVideoAd> rewardAds = new HashMap<>();
    private boolean rewardLoaded;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens RewardBaseActivity for the ad type, scene and popup window style, and returns the one
     * result that it hands on: a filled PostConfig, or null when nothing was watched.
     */
    public Observable<PostConfig> request(String type, String scene, int window, Bundle extra) {
        // Fetched before the activity starts, so the caller and the activity share one subject;
        // getResultSubject makes a new one only after the last has completed, and take(1) ends
        // this stream after the first result.
        Observable<PostConfig> result = PageTracker.getInstance().getResultSubject().take(1);
        Intent intent = new Intent(BookApplication.getInstance(), RewardBaseActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        // Put after the extras, so these three keys override any same-named values that extra
        // carried.
        intent.putExtra("type", type);
        intent.putExtra("scene", scene);
        intent.putExtra("window", window);
        // Starting an activity from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BookApplication.getInstance().startActivity(intent);
        return result;
    }

    public void loadSplashAd(String code, SplashAdListener listener) {
        // Kept in a field rather than captured, so setSplashListener can send the later events of
        // this ad to a different listener.
        splashListener = listener;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // Runs only if neither onAdLoaded nor onNoAdError cancelled it within
                // SPLASH_TIMEOUT_MILLIS (5000 ms); the ad is dropped so getSplashAd no longer
                // offers it.
                splashAd = null;
                splashListener.inTimeOut();
            }
        };
        final ATSplashAd ad = new ATSplashAd(BookApplication.getInstance(), code, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                // Cancels the timer so the listener is not also told of a time-out after a
                // successful load.
                handler.removeCallbacks(timeout);
                splashListener.inSuccess(splashAd);
            }

            @Override
            public void onNoAdError(int errorCode, String message) {
                handler.removeCallbacks(timeout);
                splashAd = null;
                splashListener.onError(errorCode, message);
            }

            @Override
            public void onAdShow() {
                // Once shown, the ad is forgotten so getSplashAd cannot hand it out a second time.
                splashAd = null;
                splashListener.inShow();
            }

            @Override
            public void onAdClick() {
                splashListener.inClick();
            }

            @Override
            public void onAdDismiss() {
                splashListener.inClose();
            }
        });
        // The field is set and the timer posted before loadAd, so a load result can find splashAd
        // and cancel the timer.
        splashAd = ad;
        handler.postDelayed(timeout, SPLASH_TIMEOUT_MILLIS);
        ad.loadAd();
    }

    /**
     * A splash ad that has loaded and not been shown yet, or null.
     */
    public ATSplashAd getSplashAd() {
        return splashAd != null && splashAd.isAdReady() ? splashAd : null;
    }

    public void setSplashListener(SplashAdListener listener) {
        splashListener = listener;
    }

    public void preloadRewardVideo(String code) {
        // Goes through the per-code cache, so a later loadRewardVideo with this code finds the
        // same object and may see it ready at once.
        rewardAd(code).load();
    }

    public void loadRewardVideo(final String code, final RewardAdListener listener) {
        // Reset on every request, so hasLoadedAd describes only the request in progress.
        rewardLoaded = false;
        listener.onLoading();
        final ATRewardVideoAd ad = rewardAd(code);
        // The cached ad's listener is replaced on each request, so only the latest caller's
        // listener receives its events.
        ad.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onAdLoaded() {
                rewardLoaded = true;
                listener.onAdReady(ad);
            }

            @Override
            public void onAdFailed(int errorCode, String message) {
                listener.onFailure(AdConstants.TYPE_REWARD, errorCode, message);
            }

            @Override
            public void onAdShow() {
                // Records the network on PageTracker when the video shows, so the page can tell
                // which source delivered it.
                PageTracker.getInstance().setSource(AdConstants.SOURCE_ANYTHINK);
                listener.inShow();
            }

            @Override
            public void onAdPlayFailed(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onAdClick() {
                listener.inClick();
            }

            @Override
            public void onReward() {
                listener.onSuccess();
            }

            @Override
            public void onAdPlayEnd() {
                listener.onAdFinished();
            }

            @Override
            public void onAdClose() {
                // Dropping the cache entry makes the next request for this code build a fresh ad
                // object instead of reusing the played one.
                rewardAds.remove(code);
                listener.inClose();
            }
        });
        // A preloaded ad that is already ready is reported straight away without another load.
        if (ad.isAdReady()) {
            rewardLoaded = true;
            listener.onAdReady(ad);
        } else {
            ad.load();
        }
    }

    /**
     * True once the current reward request has an ad loaded.
     */
    public boolean hasLoadedAd() {
        return rewardLoaded;
    }

    /**
     * Returns the ad cached under the code, creating and caching one on first use.
     */
    private ATRewardVideoAd rewardAd(String code) {
        ATRewardVideoAd ad = rewardAds.get(code);
        if (ad == null) {
            ad = new ATRewardVideoAd(BookApplication.getInstance(), code);
            rewardAds.put(code, ad);
        }
        return ad;
    }
}
