// Stand-in for Play services' GoogleApiAvailability: Play services count as available when
// their package is installed.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * 0 (SUCCESS) or 1 (SERVICE_MISSING).
     */
    public int isGooglePlayServicesAvailable(Context context) {
        // Only presence is checked; Play services also reports outdated or disabled packages with
        // other codes.
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
