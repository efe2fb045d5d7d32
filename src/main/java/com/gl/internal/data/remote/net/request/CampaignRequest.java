/*
 * Request body built from a device id and a Quest that holds the user's profile; the constructor
 * takes every value once, so later changes to the Quest don't reach a request already built.
 */
package com.gl.internal.data.remote.net.request;

import com.gl.internal.domain.model.Quest;

/**
 * Body of the user registration: the device id and the signed-in user's profile as the login handlers fill
 * the Quest.
 */
public class CampaignRequest {

    /**
     * With the Gson converter that ApiFactory installs, field names become the body's keys, so
     * renaming a field changes what the backend receives.
     */
    private String deviceId;
    private String id;
    private String type;
    private String firstName;
    private String lastName;
    private String name;
    private String email;
    private String pictureUrl;
    private String jobTitle;
    private String company;
    private String location;
    private String profileUrl;

    public CampaignRequest(String deviceId, Quest user) {
        this.deviceId = deviceId;
        this.id = user.getId();
        // A Quest without a type sends null instead of failing.
        this.type = user.getType() == null ? null : user.getType().name;
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();
        this.name = user.getFullName();
        this.email = user.getEmail();
        this.pictureUrl = user.getPictureUrl();
        this.jobTitle = user.getJobTitle();
        this.company = user.getCompany();
        this.location = user.getLocation();
        this.profileUrl = user.getProfileUrl();
    }
}
