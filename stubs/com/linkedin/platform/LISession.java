// Stand-in for the LinkedIn SDK's LISession: an access token and the profile that came with it.
package com.linkedin.platform;

import android.os.Bundle;

public class LISession {
    private final String accessToken;
    final Bundle profile;

    LISession(String accessToken, Bundle profile) {
        this.accessToken = accessToken;
        this.profile = profile;
    }

    public boolean isValid() {
        // No expiry check, unlike the SDK's access token.
        return accessToken != null;
    }
}
