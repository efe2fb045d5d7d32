// Stand-in for the LinkedIn SDK's AuthListener: sign-in success or error.
package com.c.b.c;

public interface c_2 {
    void a();

    void a(com.c.b.a.d_2 error);
}
