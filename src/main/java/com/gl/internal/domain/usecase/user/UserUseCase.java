package com.gl.internal.domain.usecase.user;

import io.reactivex.Observable;

import com.gl.internal.data.remote.net.request.CampaignRequest;
import com.gl.internal.quest.source.CampaignLoader;
import com.gl.internal.domain.usecase.BaseUseCase;

public class UserUseCase extends BaseUseCase<CampaignRequest, Void, CampaignLoader> {

    public UserUseCase(CampaignLoader repository) {
        super(repository);
    }

    @Override
    protected Observable<Void> buildObservable(CampaignRequest request) {
        // With a Void response the callback receives no data back from addUser, only the
        // result of the call.
        return repository.addUser(request).toObservable();
    }
}
