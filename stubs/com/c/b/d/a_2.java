// Stand-in for the LinkedIn SDK's Scope: the permissions a sign-in asks for.
package com.c.b.d;

import java.util.ArrayList;
import java.util.Arrays;

public class a_2 {
    /** R_BASICPROFILE. */
    public static final String a = "r_basicprofile";
    /** R_EMAILADDRESS. */
    public static final String c = "r_emailaddress";

    public final ArrayList<String> permissions;

    private a_2(ArrayList<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * build.
     */
    public static a_2 a(String... permissions) {
        return new a_2(new ArrayList<>(Arrays.asList(permissions)));
    }
}
