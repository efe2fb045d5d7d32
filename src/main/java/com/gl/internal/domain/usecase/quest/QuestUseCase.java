/*
 * Use case that exposes the repository's quest stream; running it through execute subscribes on
 * the io scheduler and delivers each Notification on the main thread.
 */
package com.gl.internal.domain.usecase.quest;

import io.reactivex.Observable;

import com.gl.internal.domain.model.Notification;
import com.gl.internal.quest.source.QuestStream;
import com.gl.internal.domain.usecase.NoParamUseCase;

public class QuestUseCase extends NoParamUseCase<Notification, QuestStream> {

    public QuestUseCase(QuestStream repository) {
        super(repository);
    }

    @Override
    protected Observable<Notification> buildNoParamObservable() {
        return repository.observeQuest();
    }
}
