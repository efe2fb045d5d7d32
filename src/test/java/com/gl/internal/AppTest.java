package com.gl.internal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gl.internal.presentation.QuestManager;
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

import java.lang.reflect.Field;

/**
 * Base of the tests: a fresh App for each test (the app's singletons are dropped, as a new process would have
 * them), io work run in place, and MainActivity started as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;

    @Before
    public void freshProcess() throws Exception {
        setStatic(PreferenceStore.class, "preferences", null);
        setStatic(QuestManager.class, "instance", null);
        NfcCommandRegistry.clearHandler();
        PreferenceStore.init(RuntimeEnvironment.getApplication());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The deepest fragment with a view, following child fragment managers from the activity.
     */
    protected Fragment shownFragment() {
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

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
