/*
 * Pairs a user id with its FCM token; TokenRequestBuilder.build(userId, token) makes it.
 */
package com.gl.internal.data.remote.net.request;

/**
 * Body of the FCM token registration.
 */
public class NotificationRequest {

    private String userId;
    private String token;

    public NotificationRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
