/*
 * Background job that uploads the current FCM token. enqueueUpload schedules the work.
 * onHandleWork checks for Play Services and fetches the instance token asynchronously. If that
 * token differs from the stored one, it sends the token with the Android id through
 * NotificationUseCase. Only a successful send stores the token, so a failed upload is tried again
 * on the next check.
 */
package com.gl.internal.services.fcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.gl.internal.App;
import com.gl.internal.ResultCallback;
import com.gl.internal.data.remote.request.TokenRequestBuilder;
import com.gl.internal.api.NotificationRepositoryImpl;
import com.gl.internal.domain.usecase.notification.NotificationUseCase;
import com.gl.internal.utils.PreferenceStore;
import com.gl.internal.utils.PlayServicesUtils;
import com.google.firebase.iid.FirebaseInstanceId;

public class UploadFcmTokenService extends JobIntentService {
    public static final String TAG = UploadFcmTokenService.class.getSimpleName();

    public static void enqueueUpload(Context context) {
        // The job id 50 must stay the same for every enqueue of this service class. The intent
        // carries no extras because the token is fetched inside the job.
        JobIntentService.enqueueWork(context, UploadFcmTokenService.class, 50, new Intent(context, UploadFcmTokenService.class));
    }

    private void uploadToken(String token) {
        // Skips the network call when the fetched token already equals the decrypted stored value.
        if (!token.equals(PreferenceStore.getFcmToken())) {
            Log.d(TAG, "Uploading FCM token!");
            sendToken(token);
        }
    }

    private void sendToken(final String token) {
        new NotificationUseCase(new NotificationRepositoryImpl())
                .execute(TokenRequestBuilder.build(App.getAndroidId(), token), new ResultCallback<Void>() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "FCM token uploaded!");
                        // Storing only after success keeps the saved token equal to the last one
                        // the server accepted, which is what both comparisons check against.
                        PreferenceStore.saveFcmToken(token);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Nothing is stored on error, so the next check still sees a mismatch and
                        // enqueues again.
                        Log.d(TAG, String.valueOf(error.getMessage()));
                    }
                });
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Without Play Services, the else branch removes the token under a literal key that must
        // match PreferenceStore's private FCM_TOKEN_KEY.
        if (PlayServicesUtils.isPlayServicesAvailable(getApplicationContext())) {
            // The token arrives later in the success listener, which runs on the main thread by
            // default. onHandleWork returns before the upload starts, and a failed fetch is not
            // observed.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> uploadToken(result.getToken()));
        } else {
            // Without Play Services no token can be fetched, so the stored one is dropped
            PreferenceStore.remove("fcm_token_key");
        }
    }
}
