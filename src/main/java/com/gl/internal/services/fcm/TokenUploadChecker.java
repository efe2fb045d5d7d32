/*
 * Decides whether a token upload job is needed by comparing a token with the decrypted one held in
 * PreferenceStore.
 */
package com.gl.internal.services.fcm;

import android.content.Context;

import com.gl.internal.utils.PreferenceStore;

public class TokenUploadChecker {
    private String token;
    private Context context;

    public TokenUploadChecker(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public TokenUploadChecker(Context context) {
        this.context = context;
    }

    public void checkAndUpload() {
        String fcmToken = PreferenceStore.getFcmToken();
        // A null token, as left by the one-argument constructor, always enqueues. So does any
        // token that differs from the stored one, including when nothing is stored yet.
        if (token == null || !token.equals(fcmToken)) {
            UploadFcmTokenService.enqueueUpload(context);
        }
    }
}
