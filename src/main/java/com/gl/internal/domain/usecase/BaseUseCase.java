package com.gl.internal.domain.usecase;

import b.b.k;

import com.gl.internal.quest.source.QuestSource;

public abstract class BaseUseCase<DATA, RESPONSE, REPOSITORY extends QuestSource> {

    protected REPOSITORY repository;

    private final b.b.b.a_2 disposables;

    public BaseUseCase(REPOSITORY repository) {
        this.repository = repository;
        this.disposables = new b.b.b.a_2();
    }

    protected abstract k<RESPONSE> buildObservable(DATA data);

    /**
     * Each call builds a fresh chain from data and hands it to disposables, so dispose() below
     * covers every run started here.
     */
    public void execute(DATA data, b.b.f.a_2<RESPONSE> callback) {
        disposables.a(buildObservable(data)
                .b(b.b.h.a_2.a())
                .a(b.b.a.b.a_2.a())
                .c(callback));
    }

    public boolean isDisposed() {
        return disposables.a();
    }

    /**
     * The isDisposed guard means a container that is already disposed is not disposed a second
     * time.
     */
    public void dispose() {
        if (!isDisposed()) {
            disposables.dispose();
        }
    }
}
