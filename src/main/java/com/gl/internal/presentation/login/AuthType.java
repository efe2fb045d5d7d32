/*
 * Login providers, each with a display label; INVALID marks a failed or rejected login.
 */
package com.gl.internal.presentation.login;

public enum AuthType {
    INVALID("Invalid"), FACEBOOK("Facebook"), LINKED_IN("LinkedIn"), GOOGLE("Google");

    public final String name;
    AuthType(String name) {
        this.name = name;
    }
}
