// Stand-in for Google Sign-In's GoogleSignInApi: the sign-in Intent for SignInHubActivity, the
// account read back from its result, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInApi {

    /**
     * getSignInIntent: asks the sign-in screen for the scopes of the client's options and its own
     * scopes.
     */
    public Intent a(f client) {
        Set<String> scopes = new LinkedHashSet<>(client.options(com.google.android.gms.auth.api.a_2.e).scopes);
        for (Scope scope : client.scopes()) {
            scopes.add(scope.getScopeUri());
        }

        return new Intent(client.getContext(), SignInHubActivity.class)
                .putStringArrayListExtra(SignInHubActivity.EXTRA_SCOPES, new ArrayList<>(scopes));
    }

    /**
     * getSignInResultFromIntent: succeeds only when the screen returned an email (Back returns no
     * data).
     */
    public d_2 a(Intent data) {
        String email = data != null ? data.getStringExtra(SignInHubActivity.EXTRA_EMAIL) : null;
        if (email == null || email.isEmpty()) {
            return new d_2(null);
        }

        String photoUrl = data.getStringExtra(SignInHubActivity.EXTRA_PHOTO_URL);
        return new d_2(new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID), email,
                data.getStringExtra(SignInHubActivity.EXTRA_DISPLAY_NAME),
                data.getStringExtra(SignInHubActivity.EXTRA_GIVEN_NAME),
                data.getStringExtra(SignInHubActivity.EXTRA_FAMILY_NAME),
                photoUrl != null ? Uri.parse(photoUrl) : null));
    }

    /**
     * signOut: nothing is kept here to forget.
     */
    public PendingResult<Status> b(f client) {
        return new PendingResult<>(new Status());
    }
}
