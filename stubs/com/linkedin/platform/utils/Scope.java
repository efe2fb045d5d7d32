// Stand-in for the LinkedIn SDK's Scope: the permissions a sign-in asks for.
package com.linkedin.platform.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class Scope {
    /**
     * Plain strings, whereas the SDK's constants are LIPermission objects.
     */
    public static final String R_BASICPROFILE = "r_basicprofile";
    public static final String R_EMAILADDRESS = "r_emailaddress";

    public final ArrayList<String> permissions;

    private Scope(ArrayList<String> permissions) {
        this.permissions = permissions;
    }

    public static Scope build(String... permissions) {
        return new Scope(new ArrayList<>(Arrays.asList(permissions)));
    }
}
