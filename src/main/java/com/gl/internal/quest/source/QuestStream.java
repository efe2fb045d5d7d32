/*
 * Quest source that provides quests as an Observable of Notification values.
 */
package com.gl.internal.quest.source;

import io.reactivex.Observable;

import com.gl.internal.domain.model.Notification;

public interface QuestStream extends QuestSource {

    Observable<Notification> observeQuest();
}
