/*
 * Lazily built, process-wide Retrofit whose services return RxJava 2 types and parse JSON with
 * Gson.
 */
package com.gl.internal.data.remote;

import com.gl.internal.App;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.remote.api.NotificationApi;
import com.gl.internal.remote.api.QuestApi;
import com.gl.internal.remote.api.UserApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the backend named by the api_base_url setting.
 */
public class ApiFactory {

    private static ApiFactory instance;

    private final Retrofit retrofit;

    private ApiFactory() {
        // The base URL is read through App.getInstance, so the first getInstance call must come
        // after App.onCreate.
        retrofit = new Retrofit.Builder()
                .baseUrl(App.getInstance().getString(R.string.api_base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Synchronized so that two threads racing on the first call can't build two Retrofits.
     */
    public static synchronized ApiFactory getInstance() {
        if (instance == null) {
            instance = new ApiFactory();
        }
        return instance;
    }

    /**
     * Each call makes a new service proxy from the shared Retrofit, so callers may keep the one
     * they get.
     */
    public QuestApi getQuestApi() {
        return retrofit.create(QuestApi.class);
    }

    public UserApi getUserApi() {
        return retrofit.create(UserApi.class);
    }

    public NotificationApi getNotificationApi() {
        return retrofit.create(NotificationApi.class);
    }
}
