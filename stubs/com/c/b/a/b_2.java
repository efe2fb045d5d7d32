// Stand-in for the LinkedIn SDK's LIApiError.
package com.c.b.a;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
