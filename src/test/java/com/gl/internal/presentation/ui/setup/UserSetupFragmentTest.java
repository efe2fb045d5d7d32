/*
 * Robolectric tests for signing in from the gifts entry on the welcome screen. Each test starts a
 * stub backend on port 8080 and stops it afterwards, and it accepts the terms so that startMain
 * opens the welcome screen. signInWithFacebook answers the login activity's result with a fixed id
 * and email. The tests check what the backend receives and that the user is kept locally even when
 * registration fails.
 */
package com.gl.internal.presentation.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.QuestBackend;

import com.gl.internal.App;
import com.gl.internal.AppTest;
import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.ui.MainActivity;
import com.gl.internal.presentation.ui.quest.QuestFragment;
import com.gl.internal.utils.PreferenceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Paths;

public class UserSetupFragmentTest extends AppTest {

    /**
     * A fresh stub backend for each test. It serves the stub quest file and records the user
     * bodies it receives.
     */
    private QuestBackend backend;

    @Before
    public void startBackend() throws Exception {
        // The fixed port means that stopBackend must run before the next test starts its own
        // backend.
        backend = QuestBackend.start(Paths.get("stubs/backend/quest.json"), 8080);
        PreferenceStore.putBoolean("terms_acceprted", true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private MainActivity openGifts() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.gifts).performClick();
        idle();
        return activity;
    }

    private void signInWithFacebook(MainActivity activity) {
        activity.findViewById(R.id.facebook_login).performClick();
        idle();
        // The login button starts an activity for a result. The test plays that activity by
        // returning RESULT_OK with id and email extras.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "7").putExtra("email", "ann@x.example"));
        idle();
    }

    @Test
    public void theUserReachesTheBackendAndTheNextStartSkipsTheLogin() throws Exception {
        signInWithFacebook(openGifts());

        // The first registration body carries the device's Android id, the provider name
        // "Facebook" and the email that was returned.
        JSONObject body = new JSONObject(backend.users().get(0));
        assertEquals(App.getAndroidId(), body.getString("deviceId"));
        assertEquals("Facebook", body.getString("type"));
        assertEquals("ann@x.example", body.getString("email"));

        // A new activity after teardown opens the quest directly, because the stored user means no
        // login is needed.
        controller.pause().stop().destroy();
        openGifts();
        assertTrue(shownFragment() instanceof QuestFragment);
    }

    @Test
    public void aFailedRegistrationStillKeepsTheUserAndShowsTheNextStep() {
        MainActivity activity = openGifts();
        // Stopping the backend before sign-in makes registration fail, yet the user is stored and
        // the flow still reaches the quest.
        backend.stop();
        signInWithFacebook(activity);

        assertEquals(AuthType.FACEBOOK, PreferenceStore.getObject("user_key", Quest.class).getType());
        assertTrue(shownFragment() instanceof QuestFragment);
    }
}
