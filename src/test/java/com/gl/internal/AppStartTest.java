/*
 * Checks the first launch: with no terms flag stored, the main screen offers accept and reject,
 * and the texts of the visible view tree are printed.
 */
package com.gl.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would (App, then MainActivity) and prints what the first screen shows.
 */
public class AppStartTest extends AppTest {

    @Test
    public void firstRunShowsTheTerms() {
        // Robolectric builds the manifest's application class before the activity, so App has
        // already been created here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = startMain();

        View accept = activity.findViewById(R.id.accept);
        View reject = activity.findViewById(R.id.reject);
        assertNotNull(accept);
        assertNotNull(reject);
        assertEquals(View.VISIBLE, accept.getVisibility());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE, so nothing inside a hidden or
     * gone group is printed, and it prints only TextViews with non-empty text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
