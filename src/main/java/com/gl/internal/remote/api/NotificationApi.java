/*
 * Retrofit POST of the request body; the leading slash resolves the path against the base URL's
 * host root.
 */
package com.gl.internal.remote.api;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.gl.internal.data.remote.net.request.NotificationRequest;

public interface NotificationApi {

    @POST("/api/notification/register")
    Completable register(@Body NotificationRequest request);
}
