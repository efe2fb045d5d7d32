// Stand-in for the Facebook SDK's FacebookCallback: cancel, error and success of a login.
package com.facebook;

public interface FacebookCallback<T> {
    void onCancel();

    void onError(FacebookException error);

    void onSuccess(T result);
}
