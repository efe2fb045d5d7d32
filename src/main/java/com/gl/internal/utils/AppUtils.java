/*
 * Small static helpers for inflating views, hex-formatting bytes and checking whether an intent
 * can be resolved.
 */
package com.gl.internal.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AppUtils {
    public static <T extends View> T inflateView(ViewGroup parent, int layout) {
        // attachToRoot is false, so the parent's layout params apply but the view is not added.
        // The cast to T is unchecked, so a wrong type fails at the caller.
        return (T) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF maps a signed byte to 0..255, so byte -1 becomes 255 and yields
            // "FF". The high nibble comes first, giving two uppercase characters per byte and ""
            // for an empty array.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static boolean isIntentResolvable(Activity activity, Intent intent) {
        if (activity == null) {
            return false;
        }
        // A null activity counts as not resolvable instead of throwing. Flag 0 asks for no extra
        // match options.
        return activity.getPackageManager().resolveActivity(intent, 0) != null;
    }

}
