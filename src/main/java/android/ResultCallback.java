package android;

import rx.functions.Action1;

/**
 * Receives the one result of an ad request.
 */
public interface ResultCallback<T> extends Action1<T> {
}
