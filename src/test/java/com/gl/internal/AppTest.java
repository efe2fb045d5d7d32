/*
 * Shared Robolectric setup for the app tests. Before each test, freshProcess clears the static
 * singletons and the JobIntentService enqueuer map, initialises PreferenceStore on the new
 * application, sets the io scheduler and pauses frames; resetRx undoes the Rx hook afterwards.
 * Tests store preferences, then call startMain or startSetup, use idle to move the main looper's
 * clock and use shownFragment to find the screen on view.
 */
package com.gl.internal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.JobIntentService;

import com.gl.internal.data.remote.net.response.QuestVariant;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.domain.model.NotificationTarget;
import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.ui.MainActivity;
import com.gl.internal.services.nfc.NfcCommandRegistry;
import com.gl.internal.utils.PreferenceStore;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/**
 * Base of the tests: a fresh App for each test (the app's singletons are dropped, as a new process would have
 * them), a device id as a device has one, io work run in place, frames drawn only as the test lets time pass (the screens' animations loop), and
 * MainActivity started as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;

    @Before
    public void freshProcess() throws Exception {
        // Nulling these statics makes the next access build them again on this test's application,
        // as in a new process; this comes before PreferenceStore.init so the init below fills a
        // cleared store.
        setStatic(PreferenceStore.class, "preferences", null);
        setStatic(QuestManager.class, "instance", null);
        NfcCommandRegistry.clearHandler();
        // JobIntentService keeps its enqueuers in a static map that outlives each test's
        // application; clearing it stops work being enqueued through one built for an earlier
        // test.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        PreferenceStore.init(RuntimeEnvironment.getApplication());
        // Gives the app the same fixed device id in secure settings in every test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f1d3a9c2b7e4d60");
        // Every Schedulers.io() now yields trampoline, so io work runs on the calling thread and
        // is done before the call returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // With the choreographer paused, frame callbacks run only as idle moves the clock, so
        // looping animations cannot keep the looper busy for ever.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resetRx() {
        // Removes the io scheduler override so it cannot carry over into later tests in the same
        // JVM.
        RxJavaPlugins.reset();
    }

    protected MainActivity startMain() {
        // setup takes the activity through create, start and resume and makes it visible; idle
        // then runs what those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Starts the app with a stored user of the given type and a complete quest, and opens the setup
     * through the gifts block as the user would.
     */
    protected MainActivity startSetup(AuthType type) {
        // Everything is stored before startMain, so the activity starts with the terms accepted, a
        // user of the given type and a quest whose only question is selected.
        PreferenceStore.putBoolean("terms_acceprted", true);
        Quest user = new Quest();
        user.setId("u1");
        user.setType(type);
        user.setFirstName("Ann");
        user.setLastName("Lee");
        PreferenceStore.putObject("user_key", user);
        QuestVariant question = new QuestVariant();
        question.setSelected(true);
        Notification quest = new Notification();
        quest.setId(7);
        quest.setTarget(NotificationTarget.QUESTIONS);
        quest.setStartDate("2020-01-01T00:00");
        quest.setEndDate("2099-12-31T23:59");
        quest.setQuestions(Collections.singletonList(question));
        PreferenceStore.putObject("quest", quest);
        MainActivity activity = startMain();
        activity.findViewById(R.id.gifts).performClick();
        idle();
        return activity;
    }

    /**
     * Runs what is due on the main thread and lets a few frames pass.
     */
    protected static void idle() {
        // idleFor moves the paused looper's clock 100 ms on and runs every task due by then, which
        // also lets the held frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The deepest fragment with a view, following child fragment managers from the activity.
     */
    protected Fragment shownFragment() {
        // In each manager the last visible fragment in getFragments order wins; the walk then goes
        // into its child manager and stops at the first level with none, giving null if even the
        // activity's manager shows none.
        Fragment shown = null;
        FragmentManager manager = controller.get().getSupportFragmentManager();
        while (manager != null) {
            Fragment next = null;
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    next = fragment;
                }
            }
            if (next == null) {
                break;
            }
            shown = next;
            manager = next.getChildFragmentManager();
        }
        return shown;
    }

    /**
     * setAccessible opens the field however it is declared; passing null as the owner works only
     * for a static field.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
