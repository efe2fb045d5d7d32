/*
 * Handles Firebase Cloud Messaging callbacks: every incoming message only triggers a quest refresh
 * on the QuestManager singleton, whatever its content. A new registration token re-subscribes the
 * app to the "quest" topic and passes the token to TokenUploadChecker, which enqueues an upload
 * job when it differs from the stored token.
 */
package com.gl.internal.services.fcm;

import android.util.Log;

import com.gl.internal.presentation.QuestManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessagingService extends FirebaseMessagingService{
    private static final String TAG = FcmMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            QuestManager.getInstance().refreshQuest();
        } catch (Exception e) {
            // String.valueOf keeps the log call from getting a null message when the exception
            // carries none.
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        FirebaseMessaging.getInstance().subscribeToTopic("quest");
        // The application context is passed because the checker may hand it to the job queue after
        // this service call ends.
        new TokenUploadChecker(getApplicationContext(), token).checkAndUpload();
    }


}
