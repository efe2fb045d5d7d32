/*
 * Fallback that CustomTabsHelper.openCustomTab calls when it finds no browser package.
 */
package com.gl.internal.customtabs;

import android.net.Uri;

/**
 * Opens a URL inside the app when no custom-tabs browser is there.
 */
public interface UrlOpenListener {
    void openWebPage(Uri url);
}
