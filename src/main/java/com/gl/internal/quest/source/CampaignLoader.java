package com.gl.internal.quest.source;

import io.reactivex.Completable;

import com.gl.internal.data.remote.net.request.CampaignRequest;

public interface CampaignLoader extends QuestSource {

    /**
     * Loads a campaign for the given campaign request.
     */
    Completable loadCampaign(CampaignRequest campaignRequest);
}
