package com.gl.internal.domain.usecase.notification;

import io.reactivex.Observable;

import com.gl.internal.data.remote.net.request.NotificationRequest;
import com.gl.internal.quest.source.QuestLoader;
import com.gl.internal.domain.usecase.BaseUseCase;

public class NotificationUseCase extends BaseUseCase<NotificationRequest, Void, QuestLoader> {

    public NotificationUseCase(QuestLoader repository) {
        super(repository);
    }

    @Override
    protected Observable<Void> buildObservable(NotificationRequest request) {
        // With a Void response the callback receives no data from registerToken, only the result of
        // the call.
        return repository.registerToken(request).toObservable();
    }
}
