// Stand-in for the LinkedIn SDK's LIAuthError.
package com.c.b.a;

public class d_2 extends Exception {
    public d_2(String message) {
        super(message);
    }
}
