package com.gl.internal.domain.usecase;

import b.b.k;

import com.gl.internal.quest.source.QuestSource;

public abstract class NoParamUseCase<RESPONSE, REPOSITORY extends QuestSource> extends BaseUseCase<Void, RESPONSE, REPOSITORY> {

    public NoParamUseCase(REPOSITORY repository) {
        super(repository);
    }

    @Override
    protected k<RESPONSE> buildObservable(Void aVoid) {
        return buildNoParamObservable();
    }

    protected abstract k<RESPONSE> buildNoParamObservable();

    public void execute(b.b.f.a_2<RESPONSE> callback) {
        // Passes null as DATA, which buildObservable above never reads.
        super.execute(null, callback);
    }
}
