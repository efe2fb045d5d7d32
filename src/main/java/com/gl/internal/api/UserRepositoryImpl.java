/*
 * Adds a user on the server: the constructor fetches UserApi from the shared ApiFactory, and
 * addUser returns that API's add Completable for the CampaignRequest unchanged.
 */
package com.gl.internal.api;

import io.reactivex.Completable;

import com.gl.internal.data.remote.ApiFactory;
import com.gl.internal.remote.api.UserApi;
import com.gl.internal.data.remote.net.request.CampaignRequest;
import com.gl.internal.quest.source.CampaignLoader;

public class UserRepositoryImpl implements CampaignLoader {

    private UserApi api;

    public UserRepositoryImpl() {
        this.api = ApiFactory.getInstance().getUserApi();
    }

    @Override
    public Completable addUser(CampaignRequest request) {
        return api.add(request);
    }
}
