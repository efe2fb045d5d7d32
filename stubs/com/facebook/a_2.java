// Stand-in for the Facebook SDK's AccessToken: carries the profile fields the login screen
// returned; the current token lasts until logout.
package com.facebook;

import android.os.Bundle;

public class a_2 {
    private static a_2 current;

    final Bundle profile;

    public a_2(Bundle profile) {
        this.profile = profile;
    }

    /**
     * The current token, null when logged out.
     */
    public static a_2 a() {
        return current;
    }

    public static void setCurrent(a_2 token) {
        current = token;
    }
}
