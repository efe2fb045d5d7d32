package com.gl.internal.quest.source;

import b.b.b_2;

import com.gl.internal.data.remote.model.request.CampaignRequest;

public interface CampaignLoader extends QuestSource {

    /**
     * Loads a campaign for the given campaign request.
     */
    b_2 loadCampaign(CampaignRequest campaignRequest);
}
