/*
 * Adapts BaseUseCase for streams that take no input: execute without data passes null as the Void
 * argument, and buildObservable ignores it and calls the subclass's buildNoParamObservable.
 */
package com.gl.internal.domain.usecase;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import com.gl.internal.quest.source.QuestSource;

public abstract class NoParamUseCase<RESPONSE, REPOSITORY extends QuestSource> extends BaseUseCase<Void, RESPONSE, REPOSITORY> {

    public NoParamUseCase(REPOSITORY repository) {
        super(repository);
    }

    @Override
    protected Observable<RESPONSE> buildObservable(Void aVoid) {
        return buildNoParamObservable();
    }

    protected abstract Observable<RESPONSE> buildNoParamObservable();

    public void execute(DisposableObserver<RESPONSE> callback) {
        super.execute(null, callback);
    }
}
