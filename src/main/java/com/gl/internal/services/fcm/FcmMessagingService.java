package com.gl.internal.services.fcm;

import android.util.Log;

import com.gl.internal.presentation.QuestManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.d_2;

public class FcmMessagingService extends FirebaseMessagingService{
    private static final String TAG = FcmMessagingService.class.getSimpleName();

    @Override
    public void a(d_2 remoteMessage) {
        try {
            QuestManager.getInstance().refreshQuest();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void a(String token) {
        super.a(token);
        com.google.firebase.messaging.a_2.a().a("quest");
        new TokenUploadChecker(getApplicationContext(), token).checkAndUpload();
    }


}
