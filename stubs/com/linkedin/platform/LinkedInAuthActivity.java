// Stand-in for the LinkedIn app's sign-in screen: a form for the profile fields, returned as
// extras with RESULT_OK; Back returns RESULT_CANCELED. The email field shows only when the scope
// asks for the email address.
package com.linkedin.platform;

import android.os.Bundle;

import com.linkedin.platform.utils.Scope;

import signin.IdentityFormActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinkedInAuthActivity extends IdentityFormActivity {
    /** The permissions of the scope asked for (a string ArrayList). */
    public static final String EXTRA_SCOPE = "scope";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_FIRST_NAME = "firstName";
    public static final String EXTRA_LAST_NAME = "lastName";
    public static final String EXTRA_FORMATTED_NAME = "formattedName";
    public static final String EXTRA_EMAIL_ADDRESS = "emailAddress";
    public static final String EXTRA_PUBLIC_PROFILE_URL = "publicProfileUrl";
    public static final String EXTRA_PICTURE_URL = "pictureUrl";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_COMPANY = "company";
    public static final String EXTRA_LOCATION = "location";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> keys = new ArrayList<>(Arrays.asList(EXTRA_ID, EXTRA_FIRST_NAME, EXTRA_LAST_NAME,
                EXTRA_FORMATTED_NAME, EXTRA_PUBLIC_PROFILE_URL, EXTRA_PICTURE_URL, EXTRA_TITLE, EXTRA_COMPANY,
                EXTRA_LOCATION));
        List<String> scope = getIntent().getStringArrayListExtra(EXTRA_SCOPE);
        if (scope != null && scope.contains(Scope.R_EMAILADDRESS)) {
            keys.add(EXTRA_EMAIL_ADDRESS);
        }

        showForm(keys, "Sign in");
    }
}
