package android;

import java.io.File;

/**
 * Progress of a download by mh; each callback names the url it is about, on the main thread.
 */
public interface ci {

    void onStart(int percent, String url);

    void onConnection(int percent, String url);

    void onProgress(int percent, String url);

    void onFinish(File outputFile, String url);

    void onPause(String url);

    void onError(int percent, String message, String url);
}
