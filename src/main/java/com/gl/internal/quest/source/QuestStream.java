package com.gl.internal.quest.source;

import b.b.k;

import com.gl.internal.domain.model.Notification;

public interface QuestStream extends QuestSource {

    /**
     * Gives the quest as a stream of Notification values.
     */
    k<Notification> observeQuest();
}
