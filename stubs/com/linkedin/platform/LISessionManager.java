// Stand-in for the LinkedIn SDK's LISessionManager: signs in through LinkedInAuthActivity for a
// result and keeps the session (access token and profile) it gives.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.util.UUID;

public class LISessionManager {
    private static final int REQUEST_CODE = 3672;
    private static final LISessionManager INSTANCE = new LISessionManager();

    private LISession session = new LISession(null, new Bundle());
    private AuthListener listener;

    public static LISessionManager getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The listener hears of the sign-in once its result comes back.
     */
    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        this.listener = listener;
        // Opens the in-app form instead of the LinkedIn app, and showGoToAppStoreDialog is
        // ignored.
        activity.startActivityForResult(new Intent(activity, LinkedInAuthActivity.class)
                .putStringArrayListExtra(LinkedInAuthActivity.EXTRA_SCOPE, scope.permissions), REQUEST_CODE);
    }

    /**
     * Results of other requests are left alone.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            Bundle profile = data.getExtras();
            // The access token is a random UUID rather than one issued by LinkedIn.
            session = new LISession(UUID.randomUUID().toString(), profile != null ? profile : new Bundle());
            listener.onAuthSuccess();
        } else {
            listener.onAuthError(new LIAuthError("Sign-in cancelled"));
        }
    }

    public LISession getSession() {
        return session;
    }

    public void clearSession() {
        session = new LISession(null, new Bundle());
    }
}
