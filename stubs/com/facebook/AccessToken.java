// Stand-in for the Facebook SDK's AccessToken: carries the profile fields the login screen
// returned; the current token lasts until logout.
package com.facebook;

import android.os.Bundle;

public class AccessToken {
    /**
     * Kept only in memory, so it is lost with the process; the Facebook SDK caches the current
     * token across launches.
     */
    private static AccessToken current;

    final Bundle profile;

    public AccessToken(Bundle profile) {
        this.profile = profile;
    }

    /**
     * The current token, null when logged out.
     */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
