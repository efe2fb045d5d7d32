/*
 * Static factories for the two registration bodies; the Quest overload adds the device id from
 * App.getAndroidId, so it needs App.onCreate to have run.
 */
package com.gl.internal.data.remote.request;

import com.gl.internal.App;
import com.gl.internal.data.remote.net.request.CampaignRequest;
import com.gl.internal.data.remote.net.request.NotificationRequest;
import com.gl.internal.domain.model.Quest;

public class TokenRequestBuilder {

    public static NotificationRequest build(String userId, String token) {
        return new NotificationRequest(userId, token);
    }

    public static CampaignRequest build(Quest user) {
        return new CampaignRequest(App.getAndroidId(), user);
    }
}
