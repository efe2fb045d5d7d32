/*
 * Builds a single VIEW intent and never throws for a missing package. The caller's web URL is the
 * default and is replaced only by the page-id deep link.
 */
package com.gl.internal.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class FacebookIntentFactory {

    // Opens the page in the Facebook app when it is installed and enabled, otherwise the given URL
    public static Intent createPageIntent(PackageManager packageManager, String id, String pageUrl) {
        Uri uri = Uri.parse(pageUrl);
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://page/" + id);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

}
