/*
 * Runs a Facebook login and turns the Graph "me" profile into a Quest emitted through a Single.
 * login clears any current access token. On subscription it registers a ProfileCallback and starts
 * a read-permission login that asks for email. The result travels from onActivityResult through
 * the CallbackManager into ProfileCallback, which makes an asynchronous Graph request for the
 * profile fields. Failures emit a Quest typed INVALID through onSuccess rather than an error, and
 * show a toast.
 */
package com.gl.internal.presentation.login.handler;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.AuthType;

import java.util.Collections;

import org.json.JSONObject;

final class FacebookLoginHandler implements LoginHandler {
    private static final String TAG = FacebookLoginHandler.class.getSimpleName();

    /**
     * Receives the results that onActivityResult passes on and delivers them to the registered
     * ProfileCallback.
     */
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    private FragmentActivity activity;

    FacebookLoginHandler(FragmentActivity activity) {
        this.activity = activity;

        this.callbackManager = CallbackManager.Factory.create();
        this.loginManager = LoginManager.getInstance();
    }

    /**
     * Walks picture, then data, then url, and returns null when any level is missing. Example:
     * {"picture":{"data":{"url":"u"}}} gives "u"; a missing url key gives "" from optString.
     */
    private String extractPictureUrl(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        jsonObject = jsonObject.optJSONObject("picture");
        if (jsonObject == null) {
            return null;
        }

        jsonObject = jsonObject.optJSONObject("data");
        if (jsonObject == null) {
            return null;
        }

        return jsonObject.optString("url");

    }

    /**
     * An existing token is logged out first, so each call starts from a logged-out state. Each
     * subscription registers a new callback on the shared Facebook LoginManager.
     */
    @Override
    public Single<Quest> login() {
        if (isLoggedIn()) {
            logout();
        }

        return Single.create(emitter -> {
            loginManager.registerCallback(callbackManager, new ProfileCallback(emitter));
            loginManager.logInWithReadPermissions(activity, Collections.singletonList("email"));
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        callbackManager.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void logout() {
        // Guards the SDK call in case loginManager is null.
        if (loginManager != null) {
            loginManager.logOut();
        }
    }

    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Emits exactly one Quest for each outcome that reaches onSuccess or onError; onCancel emits
     * nothing.
     */
    private class ProfileCallback implements FacebookCallback<LoginResult> {
        private SingleEmitter<Quest> emitter;

        private ProfileCallback(SingleEmitter<Quest> emitter) {
            this.emitter = emitter;
        }

        /**
         * Emits nothing, so a cancelled login leaves the Single pending.
         */
        @Override
        public void onCancel() {

        }

        /**
         * Reports the failure as a successful INVALID Quest, so subscribers handle every outcome
         * in onSuccess.
         */
        @Override
        public void onError(FacebookException error) {
            Quest quest = new Quest();
            quest.setType(AuthType.INVALID);

            emitter.onSuccess(quest);

            Log.e(TAG, error.getMessage());
            Toast.makeText(activity, R.string.login_connection_failed, Toast.LENGTH_LONG).show();
        }

        /**
         * The Graph callback runs after executeAsync returns. Missing profile fields become ""
         * through optString; a response error or a null object gives INVALID and a toast.
         */
        @Override
        public void onSuccess(LoginResult loginResult) {
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                Quest quest = new Quest();
                if ((response.getError() == null) && (object != null)) {
                    quest.setId(object.optString("id"));
                    quest.setType(AuthType.FACEBOOK);
                    quest.setFirstName(object.optString("first_name"));
                    quest.setLastName(object.optString("last_name"));
                    quest.setFullName(object.optString("name"));
                    quest.setProfileUrl(object.optString("link"));
                    quest.setPictureUrl(extractPictureUrl(object));
                    quest.setEmail(object.optString("email"));
                } else {
                    quest.setType(AuthType.INVALID);
                    Toast.makeText(activity, R.string.login_registration_failed, Toast.LENGTH_LONG).show();
                }

                emitter.onSuccess(quest);
            });

            Bundle parameters = new Bundle();
            // Produces the comma-separated field list; "picture.type(large)" returns the nested
            // picture.data.url that extractPictureUrl reads.
            parameters.putString("fields", String.format("%s, %s, %s, %s, %s, %s",
                    "name",
                    "first_name",
                    "last_name",
                    "email",
                    "link",
                    "picture.type(large)"));
            request.setParameters(parameters);
            request.executeAsync();
        }
    }
}
