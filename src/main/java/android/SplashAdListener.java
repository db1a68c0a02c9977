package android;

import com.anythink.splashad.api.ATSplashAd;

/**
 * Events of a splash ad loaded through AdManager.
 */
public interface SplashAdListener {

    void inSuccess(ATSplashAd atSplashAd);

    void inShow();

    void inClick();

    void inClose();

    void inTimeOut();

    void onError(int code, String message);
}
