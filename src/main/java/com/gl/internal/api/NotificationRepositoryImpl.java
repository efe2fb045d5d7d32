/*
 * Registers a notification token with the server: the constructor fetches NotificationApi from the
 * shared ApiFactory instance, and registerToken returns that API's register Completable for the
 * request unchanged.
 */
package com.gl.internal.api;

import io.reactivex.Completable;

import com.gl.internal.data.remote.ApiFactory;
import com.gl.internal.remote.api.NotificationApi;
import com.gl.internal.data.remote.net.request.NotificationRequest;
import com.gl.internal.quest.source.QuestLoader;

public class NotificationRepositoryImpl implements QuestLoader {

    private NotificationApi api;

    public NotificationRepositoryImpl() {
        this.api = ApiFactory.getInstance().getNotificationApi();
    }

    @Override
    public Completable registerToken(NotificationRequest request) {
        return api.register(request);
    }
}
