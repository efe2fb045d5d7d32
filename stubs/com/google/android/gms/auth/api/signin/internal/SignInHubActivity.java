// Stand-in for Google Sign-In's sign-in screen: a form for the account fields, returned as extras
// with RESULT_OK; Back returns RESULT_CANCELED. The email field shows only for the "email" scope,
// the name and photo fields only for the "profile" scope.
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import signin.IdentityFormActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SignInHubActivity extends IdentityFormActivity {
    /** The scopes asked for (a string ArrayList). */
    public static final String EXTRA_SCOPES = "scopes";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_GIVEN_NAME = "given_name";
    public static final String EXTRA_FAMILY_NAME = "family_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> keys = new ArrayList<>(Arrays.asList(EXTRA_ID));
        List<String> scopes = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        if (scopes != null && scopes.contains("email")) {
            keys.add(EXTRA_EMAIL);
        }
        if (scopes != null && scopes.contains("profile")) {
            keys.addAll(Arrays.asList(EXTRA_DISPLAY_NAME, EXTRA_GIVEN_NAME, EXTRA_FAMILY_NAME, EXTRA_PHOTO_URL));
        }

        showForm(keys, "Sign in");
    }
}
