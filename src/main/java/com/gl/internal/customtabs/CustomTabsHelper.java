/*
 * Wraps the custom-tabs service lifecycle: bindCustomTabsService connects once, and on connection
 * it creates the session and asks the callback to prefetch, which can in turn call mayLaunchUrl.
 * The connection and session fields are the shared state; unbind clears both, and a disconnect
 * clears only the session. openCustomTab works without a binding, since it looks up the browser
 * package itself.
 */
package com.gl.internal.customtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

import java.util.List;

/**
 * Binds to the browser's custom-tabs service, prefetches through its session and launches tabs; without a
 * custom-tabs browser the URL goes to the fallback.
 */
public class CustomTabsHelper {

    private CustomTabCallback callback;
    private CustomTabsServiceConnection connection;
    private CustomTabsSession session;

    public CustomTabsHelper(CustomTabCallback callback) {
        this.callback = callback;
    }

    public CustomTabsSession getSession() {
        return session;
    }

    public void bindCustomTabsService(Context context) {
        String packageName = CustomTabsClient.getPackageName(context, null);
        // The connection guard makes repeated calls a no-op while bound, and with no custom-tabs
        // browser there is nothing to bind to.
        if (connection != null || packageName == null) {
            return;
        }

        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                session = client.newSession(null);
                // Prefetching waits until this point because mayLaunchUrl returns false while
                // session is null.
                callback.prefetchTabs();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                session = null;
            }
        };
        if (!CustomTabsClient.bindCustomTabsService(context, packageName, connection)) {
            // A failed bind clears the connection so that a later call can try again.
            connection = null;
        }
    }

    public void unbindCustomTabsService(Context context) {
        if (connection == null) {
            return;
        }
        context.unbindService(connection);
        connection = null;
        session = null;
    }

    /**
     * The first URL is the likeliest; the bundles name the others.
     */
    public boolean mayLaunchUrl(Uri url, List<Bundle> otherLikelyBundles) {
        return session != null && session.mayLaunchUrl(url, null, otherLikelyBundles);
    }

    public void openCustomTab(Activity activity, CustomTabsIntent intent, Uri url, UrlOpenListener fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            fallback.openWebPage(url);
            return;
        }
        // Pinning the intent to the found package opens the tab in that browser rather than in
        // whatever app handles the URL.
        intent.intent.setPackage(packageName);
        intent.launchUrl(activity, url);
    }

    public interface CustomTabCallback {
        void prefetchTabs();
    }
}
