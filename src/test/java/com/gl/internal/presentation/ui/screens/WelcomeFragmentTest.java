package com.gl.internal.presentation.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.facebook.a_2;
import com.gl.internal.AppTest;
import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.ui.MainActivity;
import com.gl.internal.presentation.ui.views.AppToolbar;
import com.gl.internal.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeFragmentTest extends AppTest {

    @Test
    public void acceptingTheTermsShowsTheWelcomeScreenAlsoOnTheNextStart() {
        startMain().findViewById(R.id.accept).performClick();
        idle();

        assertTrue(PreferenceStore.getBoolean("terms_acceprted"));
        assertTrue(shownFragment() instanceof WelcomeFragment);

        controller.pause().stop().destroy();
        startMain();
        assertTrue(shownFragment() instanceof WelcomeFragment);
    }

    @Test
    public void rejectingTheTermsFinishesTheActivity() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.reject).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkWithoutCustomTabsBrowserOpensTheWebViewWhoseBackArrowReturns() {
        PreferenceStore.putBoolean("terms_acceprted", true);
        MainActivity activity = startMain();

        activity.findViewById(R.id.vacancies).performClick();
        idle();

        assertTrue(shownFragment() instanceof WebViewFragment);
        AppToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("https://www.company.example/ua/work-with-us/", toolbar.getTitle());

        toolbar.getChildAt(0).performClick();
        idle();
        assertTrue(shownFragment() instanceof WelcomeFragment);
    }

    @Test
    public void signingOutLogsTheProviderOutAndRemovesTheUser() {
        PreferenceStore.putBoolean("terms_acceprted", true);
        Quest user = new Quest();
        user.setType(AuthType.FACEBOOK);
        PreferenceStore.putObject("user_key", user);
        a_2.setCurrent(new a_2(new Bundle()));
        MainActivity activity = startMain();

        View signOut = activity.findViewById(R.id.sign_out_tv);
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(a_2.a());
        assertNull(PreferenceStore.getObject("user_key", Quest.class));
        assertEquals(View.INVISIBLE, signOut.getVisibility());
    }

    @Test
    public void withoutAStoredUserTheSignOutIsHidden() {
        PreferenceStore.putBoolean("terms_acceprted", true);

        assertEquals(View.GONE, startMain().findViewById(R.id.sign_out_tv).getVisibility());
    }
}
