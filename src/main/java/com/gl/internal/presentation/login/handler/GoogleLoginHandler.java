/*
 * Runs Google sign-in with a GoogleApiClient that the activity manages automatically, asking for
 * email and profile scope. On subscription, login stores a SignInResultHandler holding the emitter
 * and starts the sign-in activity with request code 9001. onActivityResult matches that code and
 * passes the parsed result to the handler. Only accounts whose email matches EMAIL_DOMAIN_PATTERN
 * become GOOGLE Quests; the handler then signs out.
 */
package com.gl.internal.presentation.login.handler;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.utils.AppUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.regex.Pattern;

final class GoogleLoginHandler implements LoginHandler {
    /**
     * Matches the whole address, so the email must end with the domain after "@".
     */
    private static final Pattern EMAIL_DOMAIN_PATTERN = Pattern.compile("^.*@corp.example$");

    private GoogleApiClient apiClient;
    /**
     * Holds only the latest login's emitter, and each new login replaces it.
     */
    private SignInResultHandler resultHandler;
    private FragmentActivity activity;

    GoogleLoginHandler(FragmentActivity activity) {
        this.activity = activity;

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        GoogleApiClient.OnConnectionFailedListener connectionListener = connectionResult ->
                Toast.makeText(activity, R.string.login_connection_failed, Toast.LENGTH_LONG).show();
        // enableAutoManage ties connecting and disconnecting to the activity lifecycle; connection
        // failures only show a toast.
        apiClient = new GoogleApiClient.Builder(activity).enableAutoManage(activity, 0, connectionListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).addScope(new Scope("profile")).build();
    }

    private boolean isApiConnected() {
        return (apiClient != null && apiClient.isConnected());
    }

    /**
     * If no activity can resolve the sign-in intent, a toast is shown and the Single never emits.
     */
    @Override
    public Single<Quest> login() {
        return Single.create(emitter -> {
            resultHandler = new SignInResultHandler(emitter);

            Intent intent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
            if (AppUtils.isIntentResolvable(activity, intent)) {
                activity.startActivityForResult(intent, 9001);
            } else {
                Toast.makeText(activity, R.string.login_google_sign_in_not_available, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Ignores other request codes. The result is parsed whatever resultCode is, and
     * getSignInResultFromIntent reports success or failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == 9001) {
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(result);
            if (resultHandler != null) {
                resultHandler.handleSignInResult(signInResult);
            }
        }

    }

    /**
     * Skipped while the client is not connected, and the sign-out status is ignored.
     */
    @Override
    public void logout() {
        if (!isApiConnected()) {
            return;
        }

        Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(status -> {
            //ignored
        });
    }

    private class SignInResultHandler {
        SingleEmitter<Quest> emitter;

        private SignInResultHandler(SingleEmitter<Quest> emitter) {
            this.emitter = emitter;
        }

        private void handleSignInResult(GoogleSignInResult result) {
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (account != null) {
                    String email = account.getEmail();
                    if (email != null) {
                        if (EMAIL_DOMAIN_PATTERN.matcher(email).matches()) {
                            Quest quest = new Quest();
                            quest.setId(account.getId());
                            quest.setType(AuthType.GOOGLE);
                            quest.setFirstName(account.getGivenName());
                            quest.setLastName(account.getFamilyName());
                            quest.setFullName(account.getDisplayName());
                            quest.setEmail(email);

                            Uri photoUrl = account.getPhotoUrl();
                            if (photoUrl != null) {
                                quest.setPictureUrl(photoUrl.toString());
                            }

                            emitter.onSuccess(quest);
                        } else {
                            Quest quest = new Quest();
                            quest.setType(AuthType.INVALID);

                            emitter.onSuccess(quest);

                            Toast.makeText(activity, R.string.login_validation_reject_message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            logout();
        }
    }
}
