package android;

/**
 * Answer of a backend request, always delivered on the main thread.
 */
public interface RequestCallback {

    void onFailure(int code, String message);

    void onSuccess(Object result);
}
