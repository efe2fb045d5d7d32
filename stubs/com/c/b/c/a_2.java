// Stand-in for the LinkedIn SDK's ApiListener: API response or error.
package com.c.b.c;

public interface a_2 {
    void a(b_2 response);

    void a(com.c.b.a.b_2 error);
}
