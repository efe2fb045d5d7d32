// Stand-in for the LinkedIn SDK's LISession: an access token and the profile that came with it.
package com.c.b;

import android.os.Bundle;

public class Session {
    private final String accessToken;
    final Bundle profile;

    Session(String accessToken, Bundle profile) {
        this.accessToken = accessToken;
        this.profile = profile;
    }

    /**
     * isValid.
     */
    public boolean b() {
        return accessToken != null;
    }
}
