/*
 * Retrofit POST of the campaign request body to the user-add path, resolved from the host root.
 */
package com.gl.internal.remote.api;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.gl.internal.data.remote.net.request.CampaignRequest;

public interface UserApi {

    @POST("/api/user/Add")
    Completable add(@Body CampaignRequest request);
}
