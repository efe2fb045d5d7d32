// Stand-in for the Facebook SDK's LoginManager: logs in through FacebookActivity for a result and
// turns that result into the current AccessToken.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.a_2;
import com.facebook.e;
import com.facebook.g;
import com.facebook.i;

import java.util.ArrayList;
import java.util.Collection;

public class m {
    private static final int REQUEST_CODE = 1701;
    private static final m INSTANCE = new m();

    /**
     * getInstance.
     */
    public static m a() {
        return INSTANCE;
    }

    /**
     * registerCallback: RESULT_CANCELED cancels, an "error" extra fails, anything else logs in.
     */
    public void a(e callbackManager, g<o> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.a();
            } else if (data.hasExtra(FacebookActivity.EXTRA_ERROR)) {
                callback.a(new i(data.getStringExtra(FacebookActivity.EXTRA_ERROR)));
            } else {
                Bundle profile = data.getExtras();
                a_2 token = new a_2(profile != null ? profile : new Bundle());
                a_2.setCurrent(token);
                callback.a(new o(token));
            }
        });
    }

    /**
     * logInWithReadPermissions.
     */
    public void a(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * logOut.
     */
    public void b() {
        a_2.setCurrent(null);
    }
}
