// Stand-in for the Facebook SDK's login screen: a form for the profile fields, returned as
// extras with RESULT_OK; Back returns RESULT_CANCELED. The email field shows only when the email
// permission is asked for.
package com.facebook;

import android.os.Bundle;

import signin.IdentityFormActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FacebookActivity extends IdentityFormActivity {
    /** The read permissions asked for (a string ArrayList). */
    public static final String EXTRA_PERMISSIONS = "permissions";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_PICTURE = "picture";
    /** A login error message; the login fails with it. */
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> keys = new ArrayList<>(Arrays.asList(EXTRA_ID, EXTRA_NAME, EXTRA_FIRST_NAME,
                EXTRA_LAST_NAME, EXTRA_LINK, EXTRA_PICTURE));
        List<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        if (permissions != null && permissions.contains("email")) {
            keys.add(EXTRA_EMAIL);
        }

        showForm(keys, "Log in");
    }
}
