/*
 * Robolectric tests of the login screen reached through gifts. Each test starts QuestBackend,
 * opens the login screen and signs in with Facebook, Google or LinkedIn by answering the activity
 * the button starts with a result Intent whose extras carry the identity. They check the stored
 * user, the screen shown next and the toast for each failure.
 */
package com.gl.internal.presentation.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import backend.QuestBackend;

import com.gl.internal.AppTest;
import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.ui.MainActivity;
import com.gl.internal.presentation.ui.quest.QuestFragment;
import com.gl.internal.utils.PreferenceStore;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

public class LoginFragmentTest extends AppTest {

    private QuestBackend backend;
    private MainActivity activity;

    @Before
    public void openLogin() throws Exception {
        // The backend must be up before gifts is clicked, since the click fetches the quest that
        // leads on to the login screen.
        backend = QuestBackend.start(Paths.get("stubs/backend/quest.json"), 8080);
        PreferenceStore.putBoolean("terms_acceprted", true);
        activity = startMain();
        activity.findViewById(R.id.gifts).performClick();
        idle();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Clicks the button and answers the stand-in screen it started with the identity.
     */
    private Quest signIn(int button, Intent identity) {
        // The button starts an activity for a result; the shadow captures that intent, and
        // receiveResult delivers RESULT_OK with the identity as if the started activity had
        // finished.
        activity.findViewById(button).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, identity);
        idle();
        // Gives null when the sign-in stored no user, which the failure tests check.
        return PreferenceStore.getObject("user_key", Quest.class);
    }

    private void installLinkedIn() {
        // Registers a handler for a linkedin view intent so the app finds LinkedIn installed;
        // without it the LinkedIn button shows only the not-available toast.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://you")), new ResolveInfo());
    }

    private void assertToast(int text) {
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookSignInStoresTheUserAndShowsTheQuest() {
        // The title's first foreground span must be black and cover the second login_title entry,
        // compared ignoring case and surrounding spaces.
        Spanned title = (Spanned) ((TextView) activity.findViewById(android.support.design.R.id.title)).getText();
        ForegroundColorSpan black = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.BLACK, black.getForegroundColor());
        assertTrue(activity.getResources().getStringArray(R.array.login_title)[1].equalsIgnoreCase(
                title.subSequence(title.getSpanStart(black), title.getSpanEnd(black)).toString().trim()));

        // The Facebook result uses the extra names id, last_name and picture.
        Quest user = signIn(R.id.facebook_login, new Intent().putExtra("id", "7").putExtra("last_name", "Lee")
                .putExtra("picture", "http://pic.example/a.png"));

        assertEquals(AuthType.FACEBOOK, user.getType());
        assertEquals("Lee", user.getLastName());
        assertEquals("http://pic.example/a.png", user.getPictureUrl());
        assertTrue(shownFragment() instanceof QuestFragment);
    }

    @Test
    public void googleSignInWithACompanyAddressStoresTheUser() {
        // A Google address in the accepted domain is enough, even with only a given name.
        Quest user = signIn(R.id.gl_login, new Intent().putExtra("email", "ann@corp.example").putExtra("given_name", "Ann"));

        assertEquals(AuthType.GOOGLE, user.getType());
        assertEquals("Ann", user.getFirstName());
        assertTrue(shownFragment() instanceof QuestFragment);
    }

    @Test
    public void googleRejectsAnAddressOfAnotherDomain() {
        // The domain must match exactly: a longer domain that begins with the accepted one is
        // refused, nothing is stored and the backend records no user.
        assertNull(signIn(R.id.gl_login, new Intent().putExtra("email", "ann@corp.example.org")));

        assertToast(R.string.login_validation_reject_message);
        assertTrue(shownFragment() instanceof LoginFragment);
        assertTrue(backend.users().isEmpty());
    }

    @Test
    public void linkedInSignInStoresTheUserWithTheJob() {
        installLinkedIn();
        // The LinkedIn profile carries the company, which ends up on the stored user.
        Quest user = signIn(R.id.linkedIn_login, new Intent().putExtra("id", "l1").putExtra("firstName", "Ann")
                .putExtra("lastName", "Lee").putExtra("formattedName", "Ann Lee")
                .putExtra("publicProfileUrl", "http://in.example/ann").putExtra("company", "Corp"));

        assertEquals(AuthType.LINKED_IN, user.getType());
        assertEquals("Corp", user.getCompany());
        assertTrue(shownFragment() instanceof QuestFragment);
    }

    @Test
    public void failedSignInsShowTheirToastAndStayOnTheLoginScreen() {
        // Before installLinkedIn the click shows its toast at once, with no activity started and
        // no idle needed.
        activity.findViewById(R.id.linkedIn_login).performClick();
        assertToast(R.string.login_google_linkedin_not_available);

        installLinkedIn();
        // A LinkedIn result with only an id and a first name fails registration.
        signIn(R.id.linkedIn_login, new Intent().putExtra("id", "l1").putExtra("firstName", "Ann"));
        assertToast(R.string.login_registration_failed);

        // A Facebook result carrying an error extra counts as a failed connection.
        signIn(R.id.facebook_login, new Intent().putExtra("error", "denied"));
        assertToast(R.string.login_connection_failed);

        // Removing the Google sign-in activity from the package manager makes Google sign-in
        // unavailable.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, SignInHubActivity.class));
        activity.findViewById(R.id.gl_login).performClick();
        assertToast(R.string.login_google_sign_in_not_available);

        // None of the failures stored a user, and the login screen is still shown.
        assertNull(PreferenceStore.getObject("user_key", Quest.class));
        assertTrue(shownFragment() instanceof LoginFragment);
    }
}
