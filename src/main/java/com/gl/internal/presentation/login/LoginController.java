package com.gl.internal.presentation.login;

import b.b.q;

import com.gl.internal.domain.model.Quest;

public interface LoginController {
    /**
     * Returns a Quest for the chosen provider; logout takes the same type.
     */
    q<Quest> login(AuthType type);

    void logout(AuthType type);
}
