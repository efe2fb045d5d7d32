/*
 * Builds one LoginHandler per provider at construction and routes login and logout to the handler
 * that matches the AuthType. onActivityResult passes every activity result to all three handlers,
 * and each one picks out the results meant for it. Logins finish only through that forwarding, so
 * the hosting activity must call onActivityResult.
 */
package com.gl.internal.presentation.login;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import io.reactivex.Single;

import com.gl.internal.domain.model.Quest;
import com.gl.internal.presentation.login.handler.LoginHandler;
import com.gl.internal.presentation.login.handler.LoginHandlerFactory;

public class LoginManager {
    private LoginHandler facebookHandler;
    private LoginHandler linkedInHandler;
    private LoginHandler googleHandler;

    public LoginManager(FragmentActivity activity) {
        facebookHandler = LoginHandlerFactory.createHandler(activity, AuthType.FACEBOOK);
        linkedInHandler = LoginHandlerFactory.createHandler(activity, AuthType.LINKED_IN);
        googleHandler = LoginHandlerFactory.createHandler(activity, AuthType.GOOGLE);
    }

    /**
     * INVALID reaches the default branch and throws IllegalArgumentException.
     */
    public Single<Quest> login(AuthType type) {
        LoginHandler handler = null;
        switch (type) {
            case FACEBOOK:
                handler = facebookHandler;
                break;
            case LINKED_IN:
                handler = linkedInHandler;
                break;
            case GOOGLE:
                handler = googleHandler;
                break;
            default:
                throw new IllegalArgumentException("Unknown login type!");
        }

        return handler.login();
    }

    /**
     * Without this forwarding, the Facebook callback, the LinkedIn session and the Google result
     * handler never receive results, and their Singles never emit.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        facebookHandler.onActivityResult(requestCode, resultCode, data);
        linkedInHandler.onActivityResult(requestCode, resultCode, data);
        googleHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the same dispatch as login; INVALID throws.
     */
    public void logout(AuthType type) {
        LoginHandler handler = null;
        switch (type) {
            case FACEBOOK:
                handler = facebookHandler;
                break;
            case LINKED_IN:
                handler = linkedInHandler;
                break;
            case GOOGLE:
                handler = googleHandler;
                break;
            default:
                throw new IllegalArgumentException("Unknown login type!");
        }

        handler.logout();
    }
}
