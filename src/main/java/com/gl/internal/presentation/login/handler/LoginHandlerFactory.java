/*
 * Maps an AuthType to a new handler bound to the given activity; INVALID has no handler and throws
 * IllegalArgumentException.
 */
package com.gl.internal.presentation.login.handler;

import android.support.v4.app.FragmentActivity;

import com.gl.internal.presentation.login.AuthType;

public class LoginHandlerFactory {
    /**
     * Each call builds a new handler, so callers keep one instance per provider, as LoginManager
     * does.
     */
    public static LoginHandler createHandler(FragmentActivity activity, AuthType type) {
        switch (type) {
            case FACEBOOK:
                return new FacebookLoginHandler(activity);
            case LINKED_IN:
                return new LinkedInLoginHandler(activity);
            case GOOGLE:
                return new GoogleLoginHandler(activity);
            default:
                throw new IllegalArgumentException("Unknown login type!");
        }
    }
}
