/*
 * Turns the GoogleApiAvailability status into a yes/no answer. Any non-success status, including
 * ones the user could resolve such as a required update, counts as unavailable and is logged.
 */
package com.gl.internal.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesUtils {

    public static final String TAG = PlayServicesUtils.class.getSimpleName();

    public static boolean isPlayServicesAvailable(Context context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // 0 means success
        if (result != 0) {
            Log.d(TAG, "Device does not support Google Play Services");
            return false;
        }
        return true;
    }
}
