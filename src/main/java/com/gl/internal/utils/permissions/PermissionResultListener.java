/*
 * Hands out permission results as an RxJava Observable of PermissionResult values.
 */
package com.gl.internal.utils.permissions;

import io.reactivex.Observable;

/**
 * Implemented by the activity, which passes each permission result on to its subscribers.
 */
public interface PermissionResultListener {
    Observable<PermissionResult> getPermissionResults();
}
