/*
 * Application that keeps a static reference to itself and a main-thread Handler, so static helpers
 * can reach resources, settings and the UI thread from anywhere. Both are set in onCreate, so
 * every static method here needs onCreate to have run first; before that getInstance returns null
 * and the others throw.
 */
package com.gl.internal;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.gl.internal.services.fcm.TokenUploadChecker;
import com.gl.internal.utils.FontCache;
import com.gl.internal.utils.PreferenceStore;

public class App extends Application {

    private static App instance;

    private static Handler uiHandler;

    private FontCache fontCache;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        uiHandler = new Handler(Looper.getMainLooper());
        fontCache = new FontCache(getAssets());

        PreferenceStore.init(this);
        // Uploads the FCM token at start when it differs from the stored one.
        new TokenUploadChecker(this).checkAndUpload();
    }

    public static void runOnUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    /**
     * Screen density, e.g. 2.0 on an xhdpi screen.
     */
    public static float getDensity() {
        return instance.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        // Rounded, not truncated: 15 dp at density 1.5 is 22.5 and gives 23, and 16 dp at 2.0
        // gives 32.
        return Math.round(dp * getDensity());
    }

    /**
     * The device's own id, sent with the user and the FCM token and handed over by NFC and QR.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Typeface getTypeface(String font) {
        return instance.fontCache.getTypeface(font);
    }
}
