// Stand-in for the LinkedIn SDK's LISessionManager: signs in through LinkedInAuthActivity for a
// result and keeps the session (access token and profile) it gives.
package com.c.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class d_2 {
    private static final int REQUEST_CODE = 3672;
    private static final d_2 INSTANCE = new d_2();

    private Session session = new Session(null, new Bundle());
    private com.c.b.c.c_2 listener;

    /**
     * getInstance.
     */
    public static d_2 a(Context context) {
        return INSTANCE;
    }

    /**
     * init: the listener hears of the sign-in once its result comes back.
     */
    public void a(Activity activity, com.c.b.d.a_2 scope, com.c.b.c.c_2 listener, boolean showGoToAppStoreDialog) {
        this.listener = listener;
        activity.startActivityForResult(new Intent(activity, LinkedInAuthActivity.class)
                .putStringArrayListExtra(LinkedInAuthActivity.EXTRA_SCOPE, scope.permissions), REQUEST_CODE);
    }

    /**
     * onActivityResult: results of other requests are left alone.
     */
    public void a(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            Bundle profile = data.getExtras();
            session = new Session(UUID.randomUUID().toString(), profile != null ? profile : new Bundle());
            listener.a();
        } else {
            listener.a(new com.c.b.a.d_2("Sign-in cancelled"));
        }
    }

    /**
     * getSession.
     */
    public Session a() {
        return session;
    }

    /**
     * clearSession.
     */
    public void b() {
        session = new Session(null, new Bundle());
    }
}
