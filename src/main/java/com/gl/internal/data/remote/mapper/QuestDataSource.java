/*
 * Copies a QuestResponse field by field into a Notification and turns the numeric type into a
 * NotificationTarget.
 */
package com.gl.internal.data.remote.mapper;

import com.gl.internal.data.remote.net.response.QuestResponse;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.domain.model.NotificationTarget;

/**
 * Maps the backend's quest to the app's Notification.
 */
public class QuestDataSource {

    public Notification toNotification(QuestResponse response) {
        Notification notification = new Notification();
        notification.setId(response.getId());
        notification.setMessage(response.getMessage());
        notification.setTarget(toTarget(response.getType()));
        // Dates stay strings in the backend's format; nothing is parsed here.
        notification.setStartDate(response.getStartDate());
        notification.setEndDate(response.getEndDate());
        notification.setQuestions(response.getQuestions());
        return notification;
    }

    /**
     * Looked up by type, not by ordinal; an unknown type is INVALID.
     */
    private NotificationTarget toTarget(int type) {
        // The first target whose type field matches wins, so a type value shared by two constants
        // resolves to the earlier one in declaration order.
        for (NotificationTarget target : NotificationTarget.values()) {
            if (target.type == type) {
                return target;
            }
        }
        return NotificationTarget.INVALID;
    }
}
