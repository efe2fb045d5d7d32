// Stand-in for the Facebook SDK's LoginManager: logs in through FacebookActivity for a result and
// turns that result into the current AccessToken.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 1701;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * RESULT_CANCELED cancels, an "error" extra fails, anything else logs in.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data.hasExtra(FacebookActivity.EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(FacebookActivity.EXTRA_ERROR)));
            } else {
                Bundle profile = data.getExtras();
                // The token wraps the returned extras as its profile, while the SDK's token holds
                // a token string, user id, application id and granted permissions.
                AccessToken token = new AccessToken(profile != null ? profile : new Bundle());
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
