/*
 * Robolectric tests for the welcome screen and the first-start terms screen. They cover accepting
 * or rejecting the terms, how links open with and without a custom-tabs browser, the screen-change
 * transition, the pulsing quest block and signing out. Most tests store the "terms_acceprted" flag
 * first so that startMain lands on the welcome screen. The custom-tabs test fakes a browser by
 * pairing shadow package-manager entries with the browserTabs binder, and the binder records the
 * prefetched URL in the prefetched field.
 */
package com.gl.internal.presentation.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.customtabs.CustomTabsService;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.facebook.AccessToken;
import com.gl.internal.AppTest;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.ui.MainActivity;
import com.gl.internal.presentation.ui.views.AppToolbar;
import com.gl.internal.presentation.ui.views.transition.TransitionView;
import com.gl.internal.utils.PreferenceStore;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

public class WelcomeFragmentTest extends AppTest {

    @Test
    public void acceptingTheTermsShowsTheWelcomeScreenAlsoOnTheNextStart() {
        // On the first start the terms screen is shown, and accept both stores the flag and moves
        // to the welcome screen.
        startMain().findViewById(R.id.accept).performClick();
        idle();

        assertTrue(PreferenceStore.getBoolean("terms_acceprted"));
        assertTrue(shownFragment() instanceof WelcomeFragment);

        // Tearing the activity down and starting a new one shows that the stored flag alone
        // decides the first screen on a later start.
        controller.pause().stop().destroy();
        startMain();
        assertTrue(shownFragment() instanceof WelcomeFragment);
    }

    @Test
    public void rejectingTheTermsFinishesTheActivity() {
        MainActivity activity = startMain();
        // No idle is needed, because finish marks the activity as finishing right away.
        activity.findViewById(R.id.reject).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkWithoutCustomTabsBrowserOpensTheWebViewWhoseBackArrowReturns() {
        PreferenceStore.putBoolean("terms_acceprted", true);
        MainActivity activity = startMain();

        // No custom-tabs service is registered in this test, so the link falls back to the in-app
        // WebViewFragment, and the toolbar title shows the URL.
        activity.findViewById(R.id.vacancies).performClick();
        idle();

        assertTrue(shownFragment() instanceof WebViewFragment);
        AppToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("https://www.company.example/ua/work-with-us/", toolbar.getTitle());

        // The toolbar's first child is taken to be the back arrow. Clicking it pops back to the
        // welcome screen.
        toolbar.getChildAt(0).performClick();
        idle();
        assertTrue(shownFragment() instanceof WelcomeFragment);
    }

    /**
     * Written only by browserTabs.mayLaunchUrl. It stays null unless the app binds the fake
     * service and asks it to prefetch.
     */
    private Uri prefetched;

    /**
     * The browser's side of the custom-tabs service.
     */
    private final ICustomTabsService.Stub browserTabs = new ICustomTabsService.Stub() {
        // Returning true lets the client go on to open a session.
        public boolean warmup(long flags) {
            return true;
        }

        // A true result means the session was accepted, which the client needs before it calls
        // mayLaunchUrl.
        public boolean newSession(ICustomTabsCallback callback) {
            return true;
        }

        // Records the URL that the app asks the browser to load ahead of time, so the test can
        // compare it.
        public boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> others) {
            prefetched = url;
            return true;
        }

        // The remaining calls return failure or empty values. The test checks none of them.
        public Bundle extraCommand(String command, Bundle args) {
            return null;
        }

        public boolean updateVisuals(ICustomTabsCallback callback, Bundle bundle) {
            return false;
        }

        public boolean requestPostMessageChannel(ICustomTabsCallback callback, Uri postMessageOrigin) {
            return false;
        }

        public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) {
            return 0;
        }

        public boolean validateRelationship(ICustomTabsCallback callback, int relation, Uri origin, Bundle extras) {
            return false;
        }
    };

    @Test
    public void aLinkWithACustomTabsBrowserIsPrefetchedAndOpensInItsTab() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // An ACTION_VIEW intent for a bare http URI is how a browser is found. This entry makes
        // the fake package count as one.
        device.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        ComponentName tabsService = new ComponentName("org.example.browser", "TabsService");
        device.addServiceIfNotPresent(tabsService);
        // A service in the same package that answers the custom-tabs connection action is what
        // marks the browser as supporting custom tabs.
        device.addIntentFilterForService(tabsService, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        // When the app binds this component, it receives the browserTabs stub as the binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(tabsService, browserTabs);
        PreferenceStore.putBoolean("terms_acceprted", true);
        MainActivity activity = startMain();
        // The prefetch already happened during start, before any click, so the news URL is warmed
        // up ahead of time.
        assertEquals(Uri.parse("https://www.company.example/ua/who-we-are/news/#all"), prefetched);

        activity.findViewById(R.id.news).performClick();

        // The tab opens as an activity intent aimed at the browser's package, and the welcome
        // screen stays in place because nothing replaced it.
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.browser", tab.getPackage());
        assertEquals("https://www.company.example/ua/who-we-are/news/#all", tab.getDataString());
        assertTrue(shownFragment() instanceof WelcomeFragment);
    }

    @Test
    public void aScreenChangeSlidesTheOpaqueNewScreenOverTheSnapshotForItsDurationThenClears() {
        PreferenceStore.putBoolean("terms_acceprted", true);
        MainActivity activity = startMain();
        TransitionView content = activity.getTransitionView();
        // A 100×100 bitmap only gives draw a target, and its pixels are not checked.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        activity.findViewById(R.id.news).performClick();
        // Right after the click, the first draw has taken a snapshot of the old screen into the
        // drawing cache.
        content.draw(canvas);
        assertNotNull(content.getDrawingCache());
        // The revealed part is the screens' container drawn over the snapshot: it hides what is below
        assertEquals(PixelFormat.OPAQUE, content.getChildAt(0).getBackground().getOpacity());

        // Advancing the clock by 350 ms, which the test assumes is past the slide's duration, lets
        // the next draw end the transition and drop the snapshot.
        ShadowSystemClock.advanceBy(Duration.ofMillis(350));
        content.draw(canvas);
        assertNull(content.getDrawingCache());
    }

    @Test
    public void theQuestBlockPulsesUntilTheScreenPauses() {
        PreferenceStore.putBoolean("terms_acceprted", true);
        // The quest's date range spans the present, so it counts as current and the mode block
        // shows it.
        PreferenceStore.putObject("quest", new Gson().fromJson("{id:7,target:'QR',startDate:'2020-01-01T00:00',"
                + "endDate:'2099-01-01T00:00',questions:[{position:0,description:'A'}]}", Notification.class));
        View block = startMain().findViewById(R.id.mode_block);
        // After 2 s of looper time, the color is sampled. Running the work still pending must
        // change it, which shows the animation is still posting frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        int pulsing = ((ColorDrawable) block.getBackground()).getColor();
        idle();
        assertNotEquals(pulsing, ((ColorDrawable) block.getBackground()).getColor());

        // After pause, another 2.5 s of looper time leaves the color unchanged, so the animation
        // stops with the screen.
        controller.pause();
        int paused = ((ColorDrawable) block.getBackground()).getColor();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(paused, ((ColorDrawable) block.getBackground()).getColor());
    }

    @Test
    public void signingOutLogsTheProviderOutAndRemovesTheUser() {
        PreferenceStore.putBoolean("terms_acceprted", true);
        Quest user = new Quest();
        user.setType(AuthType.FACEBOOK);
        PreferenceStore.putObject("user_key", user);
        // An access token built from an empty Bundle is enough to make the SDK report a current
        // login, so sign-out has a login to clear.
        AccessToken.setCurrentAccessToken(new AccessToken(new Bundle()));
        MainActivity activity = startMain();

        View signOut = activity.findViewById(R.id.sign_out_tv);
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(PreferenceStore.getObject("user_key", Quest.class));
        // After sign-out the link is INVISIBLE, not GONE as on a start without a user.
        assertEquals(View.INVISIBLE, signOut.getVisibility());
    }

    @Test
    public void withoutAStoredUserTheSignOutIsHidden() {
        PreferenceStore.putBoolean("terms_acceprted", true);

        // With no user stored, the sign-out link is removed from the layout entirely.
        assertEquals(View.GONE, startMain().findViewById(R.id.sign_out_tv).getVisibility());
    }
}
