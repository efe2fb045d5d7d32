/*
 * Holds the backend's quest as parsed; QuestDataSource reads it through the getters to build a
 * Notification.
 */
package com.gl.internal.data.remote.net.response;

import java.util.List;

/**
 * The latest quest as the backend sends it; type is NotificationTarget's type, dates are
 * "yyyy-MM-dd'T'HH:mm" strings.
 */
public class QuestResponse {

    /**
     * An int the JSON leaves out stays at 0, so a missing id reads as 0.
     */
    private int id;
    private String message;
    private int type;
    private String startDate;
    private String endDate;
    private List<QuestVariant> questions;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<QuestVariant> getQuestions() {
        return questions;
    }
}
