/*
 * Per-provider login contract: login yields a Quest, onActivityResult receives the activity's
 * results, and logout ends the provider session.
 */
package com.gl.internal.presentation.login.handler;

import android.content.Intent;

import io.reactivex.Single;

import com.gl.internal.domain.model.Quest;

public interface LoginHandler {
    Single<Quest> login();
    void onActivityResult(int requestCode, int resultCode, Intent result);
    void logout();
}
