// Stand-in for Google Sign-In's GoogleSignInOptions: the scopes a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /** DEFAULT_SIGN_IN. */
    public static final GoogleSignInOptions f = new GoogleSignInOptions(Collections.singleton("profile"));

    final Set<String> scopes;

    private GoogleSignInOptions(Set<String> scopes) {
        this.scopes = scopes;
    }

    /**
     * GoogleSignInOptions.Builder.
     */
    public static class a_2 {
        private final Set<String> scopes;

        public a_2(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
        }

        /**
         * requestEmail.
         */
        public a_2 b() {
            scopes.add("email");
            return this;
        }

        /**
         * build.
         */
        public GoogleSignInOptions d() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
