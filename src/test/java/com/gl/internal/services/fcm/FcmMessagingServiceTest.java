/*
 * Robolectric tests for Firebase messaging. New tokens are uploaded through a scheduled job, a
 * token already stored is not uploaded again, a stored token is dropped without Play services, and
 * a push refreshes the quest. startBackend starts the stub backend, creates the Firebase provider
 * by hand, and captures the instance token into the token field. runUploadJob stands in for the
 * scheduler and runs the upload work directly. The tests then check the backend's recorded
 * registrations and the token kept in PreferenceStore.
 */
package com.gl.internal.services.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import backend.QuestBackend;

import com.gl.internal.App;
import com.gl.internal.AppTest;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.QuestManagerTest;
import com.gl.internal.utils.PreferenceStore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

public class FcmMessagingServiceTest extends AppTest {

    private QuestBackend backend;
    /**
     * The system job scheduler. The tests assert that a job is pending, not which job it is.
     */
    private JobScheduler jobs;
    /**
     * Filled by the instance-id success listener registered in startBackend, and then used as the
     * token that the service receives.
     */
    private String token;

    @Before
    public void startBackend() throws Exception {
        backend = QuestBackend.start(Paths.get("stubs/backend/quest.json"), 8080);
        // Android creates the manifest's providers as the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The token arrives through a listener, not as a return value, so the field is set only
        // when the task succeeds.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> token = result.getToken());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Does the job scheduler's part: runs the upload job.
     */
    private void runUploadJob() {
        // Builds the upload service and calls onHandleWork with an empty intent. idle then runs
        // whatever that work posted to the main looper.
        Robolectric.buildService(UploadFcmTokenService.class).create().get().onHandleWork(new Intent());
        idle();
    }

    private static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        // A package under this name makes the app see Play services as installed.
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    @Test
    public void aNewTokenReachesTheBackend() {
        installPlayServices();
        // Clears jobs left from setup, so any pending job afterwards comes from onNewToken.
        jobs.cancelAll();

        Robolectric.buildService(FcmMessagingService.class).create().get().onNewToken(token);
        assertFalse(jobs.getAllPendingJobs().isEmpty());
        runUploadJob();

        // Exactly one registration reaches the backend, and it carries both the token and the
        // Android id. The token is then saved locally.
        assertEquals(1, backend.registrations().size());
        assertTrue(backend.registrations().get(0).contains(token));
        assertTrue(backend.registrations().get(0).contains(App.getAndroidId()));
        assertEquals(token, PreferenceStore.getFcmToken());
    }

    @Test
    public void theStoredTokenIsNotUploadedAgain() {
        installPlayServices();
        // With the same token already stored, onNewToken schedules nothing.
        PreferenceStore.saveFcmToken(token);
        jobs.cancelAll();

        Robolectric.buildService(FcmMessagingService.class).create().get().onNewToken(token);
        assertTrue(jobs.getAllPendingJobs().isEmpty());

        // checkAndUpload schedules the job anyway, but running it sends nothing, because the
        // stored token matches.
        new TokenUploadChecker(RuntimeEnvironment.getApplication()).checkAndUpload();
        assertFalse(jobs.getAllPendingJobs().isEmpty());
        runUploadJob();
        assertTrue(backend.registrations().isEmpty());
    }

    @Test
    public void withoutPlayServicesTheStoredTokenIsRemoved() {
        // Play services are not installed in this test, so the job removes the stored token
        // instead of uploading it.
        PreferenceStore.saveFcmToken(token);

        runUploadJob();

        assertNull(PreferenceStore.getFcmToken());
        assertTrue(backend.registrations().isEmpty());
    }

    @Test
    public void aPushMessageRefreshesTheQuestKeepingTheAnsweredQuestions() {
        Notification local = QuestManagerTest.quest("2020-01-01T00:00", "2099-01-01T00:00");
        // Marks question 1 as selected in the local copy, so the refresh must carry that answer
        // over.
        local.getQuestions().get(1).setSelected(true);
        QuestManager.getInstance().setQuest(local);

        // Even an empty RemoteMessage triggers the refresh. The refreshed quest takes question 1's
        // title from the stub backend, keeps its answer, and leaves question 0 unanswered.
        Robolectric.buildService(FcmMessagingService.class).create().get().onMessageReceived(new RemoteMessage());
        idle();

        Notification refreshed = PreferenceStore.getObject("quest", Notification.class);
        assertEquals("How many screens does the stand have?", refreshed.getQuestions().get(1).getTitle());
        assertTrue(refreshed.getQuestions().get(1).isAnswered());
        assertFalse(refreshed.getQuestions().get(0).isAnswered());
    }
}
