package com.gl.internal.presentation.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.gl.internal.AppTest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SocialFragmentTest extends AppTest {

    /**
     * Runs setup as a Facebook user and presses done. The assertion stops the test early if setup
     * led to any screen other than the social one.
     */
    private MainActivity openSocial() {
        MainActivity activity = startSetup(AuthType.FACEBOOK);
        activity.findViewById(R.id.done).performClick();
        idle();
        assertTrue(shownFragment() instanceof SocialFragment);
        return activity;
    }

    @Test
    public void likeOpensThePageInTheFacebookAppWhenItIsInstalled() {
        MainActivity activity = openSocial();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        // Installing the package is not enough by itself, because the intent must also resolve to
        // an activity of that package, so a resolver entry follows.
        shadowOf(activity.getPackageManager()).installPackage(app);
        Uri page = Uri.parse("fb://page/" + activity.getString(R.string.fb_like_page_id));
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = app.packageName;
        handler.activityInfo.name = "Page";
        // The resolver entry matches an ACTION_VIEW intent with exactly this URI, so the page id
        // read from resources must match the URI that the fragment builds.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), handler);

        activity.findViewById(R.id.like).performClick();

        assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void likeShowsTheToastWhenNothingCanOpenThePage() {
        MainActivity activity = openSocial();

        // No resolver entry is registered in this test, so no activity can take the page intent.
        activity.findViewById(R.id.like).performClick();

        assertEquals(activity.getString(R.string.login_facebook_not_available), ShadowToast.getTextOfLatestToast());
    }
}
