/*
 * Quest source that can also add a user from a CampaignRequest, reporting only completion or an
 * error.
 */
package com.gl.internal.quest.source;

import io.reactivex.Completable;

import com.gl.internal.data.remote.net.request.CampaignRequest;

public interface CampaignLoader extends QuestSource {

    /**
     * Adds the signed-in user.
     */
    Completable addUser(CampaignRequest campaignRequest);
}
