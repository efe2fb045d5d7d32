/*
 * Base for use cases that run a repository Observable off the main thread. A subclass builds the
 * stream in buildObservable. execute subscribes it on the io scheduler and delivers results to the
 * callback on the Android main thread. Each subscription is kept in one CompositeDisposable, which
 * dispose ends.
 */
package com.gl.internal.domain.usecase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.gl.internal.quest.source.QuestSource;

public abstract class BaseUseCase<DATA, RESPONSE, REPOSITORY extends QuestSource> {

    protected REPOSITORY repository;

    private final CompositeDisposable disposables;

    public BaseUseCase(REPOSITORY repository) {
        this.repository = repository;
        this.disposables = new CompositeDisposable();
    }

    protected abstract Observable<RESPONSE> buildObservable(DATA data);

    public void execute(DATA data, DisposableObserver<RESPONSE> callback) {
        // Once dispose has run, the composite disposes anything added to it, so a later execute
        // cancels its callback at once.
        disposables.add(buildObservable(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback));
    }

    public boolean isDisposed() {
        return disposables.isDisposed();
    }

    public void dispose() {
        if (!isDisposed()) {
            disposables.dispose();
        }
    }
}
