/*
 * Holds the values handed to the reader and flattens them into one comma-separated line.
 */
package com.gl.internal.presentation.payload;

import com.gl.internal.presentation.login.AuthType;

import java.util.Locale;

/**
 * What the reader gets by NFC, or RSA-encrypted in the QR code: its toString is the payload.
 */
public class NfcPayload {

    private String deviceId;
    private String userId;
    private AuthType type;
    private String firstName;
    private String lastName;
    private int questId;

    public NfcPayload(String deviceId, String userId, AuthType type, String firstName, String lastName, int questId) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.type = type;
        this.firstName = firstName;
        this.lastName = lastName;
        this.questId = questId;
    }

    @Override
    public String toString() {
        // ENGLISH keeps the quest id in ASCII digits whatever the device locale, and nulls print
        // as "null": ids d1 and u1, no type, names A and B and quest 5 give d1,u1,null,A,B,5.
        return String.format(Locale.ENGLISH, "%s,%s,%s,%s,%s,%d",
                deviceId, userId, type == null ? null : type.name, firstName, lastName, questId);
    }
}
