package com.gl.internal.quest.source;

import b.b.b_2;

import com.gl.internal.data.remote.model.request.NotificationRequest;

public interface QuestLoader extends QuestSource {

    /**
     * Loads a quest for the given notification request.
     */
    b_2 loadQuest(NotificationRequest request);
}
