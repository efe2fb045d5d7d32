// Stand-in for Google Sign-In's GoogleSignInApi: the sign-in Intent for SignInHubActivity, the
// account read back from its result, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInApi {

    /**
     * Asks the sign-in screen for the scopes of the client's options and its own
     * scopes.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        Set<String> scopes = new LinkedHashSet<>(client.options(Auth.GOOGLE_SIGN_IN_API).scopes);
        for (Scope scope : client.scopes()) {
            scopes.add(scope.getScopeUri());
        }

        return new Intent(client.getContext(), SignInHubActivity.class)
                .putStringArrayListExtra(SignInHubActivity.EXTRA_SCOPES, new ArrayList<>(scopes));
    }

    /**
     * Succeeds only when the screen returned an email (Back returns no
     * data).
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data != null ? data.getStringExtra(SignInHubActivity.EXTRA_EMAIL) : null;
        if (email == null || email.isEmpty()) {
            // Failure carries no status here, so cancel and error look the same; a Play services
            // result tells them apart through getStatus.
            return new GoogleSignInResult(null);
        }

        String photoUrl = data.getStringExtra(SignInHubActivity.EXTRA_PHOTO_URL);
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID), email,
                data.getStringExtra(SignInHubActivity.EXTRA_DISPLAY_NAME),
                data.getStringExtra(SignInHubActivity.EXTRA_GIVEN_NAME),
                data.getStringExtra(SignInHubActivity.EXTRA_FAMILY_NAME),
                photoUrl != null ? Uri.parse(photoUrl) : null));
    }

    /**
     * Nothing is kept here to forget.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        // The Status reaches a callback as soon as one is set, while Play services delivers it
        // once the sign-out has finished.
        return new PendingResult<>(new Status());
    }
}
