package com.gl.internal.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesUtils {

    public static final String TAG = PlayServicesUtils.class.getSimpleName();

    public static boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability playServicesHelper = GoogleApiAvailability.getInstance();
        int result = playServicesHelper.isGooglePlayServicesAvailable(context);
        // 0 means success
        if (result != 0) {
            Log.d(TAG, "Device does not support Google Play Services");
            return false;
        }
        return true;
    }
}
