package com.gl.internal.quest.source;

import io.reactivex.Completable;

import com.gl.internal.data.remote.net.request.NotificationRequest;

public interface QuestLoader extends QuestSource {

    /**
     * Loads a quest for the given notification request.
     */
    Completable loadQuest(NotificationRequest request);
}
