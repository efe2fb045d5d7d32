package com.gl.internal.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.f;

public class PlayServicesUtils {

    public static final String TAG = "c";

    public static boolean isPlayServicesAvailable(Context context) {
        f playServicesHelper = f.a();
        int result = playServicesHelper.a(context);
        // 0 means success
        if (result != 0) {
            Log.d(TAG, "Device does not support Google Play Services");
            return false;
        }
        return true;
    }
}
