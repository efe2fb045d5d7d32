/*
 * Quest source that also registers a token from a NotificationRequest, reporting only completion
 * or an error.
 */
package com.gl.internal.quest.source;

import io.reactivex.Completable;

import com.gl.internal.data.remote.net.request.NotificationRequest;

public interface QuestLoader extends QuestSource {

    /**
     * Registers the device's FCM token.
     */
    Completable registerToken(NotificationRequest request);
}
