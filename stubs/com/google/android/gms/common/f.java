// Stand-in for Play services' GoogleApiAvailability: Play services count as available when
// their package is installed.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class f {
    private static final f INSTANCE = new f();

    /**
     * getInstance.
     */
    public static f a() {
        return INSTANCE;
    }

    /**
     * isGooglePlayServicesAvailable: 0 (SUCCESS) or 1 (SERVICE_MISSING).
     */
    public int a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
