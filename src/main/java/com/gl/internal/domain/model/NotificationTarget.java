/*
 * Maps each target kind to an integer type code, with INVALID as -1.
 */
package com.gl.internal.domain.model;

public enum NotificationTarget {
    INVALID(-1),
    QUESTIONS(0),
    QR(1);

    public final int type;

    NotificationTarget(int type) {
        this.type = type;
    }
}
