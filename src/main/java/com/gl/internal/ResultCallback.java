/*
 * RxJava observer whose onNext and onComplete forward to two onSuccess hooks that do nothing by
 * default, while onError only logs a warning, so a subclass overrides just the cases it needs.
 */
package com.gl.internal;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer for the use cases: onSuccess(T) for each item, onSuccess() on completion, onError on failure.
 */
public class ResultCallback<T> extends DisposableObserver<T> {

    private static final String TAG = ResultCallback.class.getSimpleName();

    public void onSuccess(T result) {
    }

    public void onSuccess() {
    }

    @Override
    public void onNext(T result) {
        onSuccess(result);
    }

    @Override
    public void onError(Throwable error) {
        Log.w(TAG, error);
    }

    @Override
    public void onComplete() {
        onSuccess();
    }
}
