// Stand-in for Google Sign-In's Auth: the sign-in Api token and the GoogleSignInApi.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public class a_2 {
    /** GOOGLE_SIGN_IN_API. */
    public static final Api<GoogleSignInOptions> e = new Api<>();
    /** GoogleSignInApi. */
    public static final GoogleSignInApi h = new GoogleSignInApi();
}
