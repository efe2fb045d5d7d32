/*
 * Retrofit GET of the latest quest; with no leading slash, the path resolves relative to the base
 * URL.
 */
package com.gl.internal.remote.api;

import io.reactivex.Observable;

import retrofit2.http.GET;

import com.gl.internal.data.remote.net.response.QuestResponse;

public interface QuestApi {

    @GET("api/quest/latest")
    Observable<QuestResponse> getLatestQuest();
}
