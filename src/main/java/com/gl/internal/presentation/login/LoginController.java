/*
 * Contract for logging in or out with a chosen provider, where login produces a Quest.
 */
package com.gl.internal.presentation.login;

import io.reactivex.Single;

import com.gl.internal.domain.model.Quest;

public interface LoginController {
    Single<Quest> login(AuthType type);

    void logout(AuthType type);
}
