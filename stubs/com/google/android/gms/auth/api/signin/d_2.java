// Stand-in for Google Sign-In's GoogleSignInResult: successful when it holds an account.
package com.google.android.gms.auth.api.signin;

public class d_2 {
    private final GoogleSignInAccount account;

    d_2(GoogleSignInAccount account) {
        this.account = account;
    }

    /** isSuccess. */
    public boolean c() {
        return account != null;
    }

    /** getSignInAccount. */
    public GoogleSignInAccount a() {
        return account;
    }
}
