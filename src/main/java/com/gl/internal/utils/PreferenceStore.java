/*
 * Static wrapper over the private "main" SharedPreferences file. init must run with a context
 * before any other call, or the null preferences field throws. Objects (as Gson JSON) and the FCM
 * token are stored AES-encrypted through CryptoUtils, while booleans are stored in the clear.
 */
package com.gl.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class PreferenceStore {

    private PreferenceStore() {}

    private static SharedPreferences preferences;

    private static final String FCM_TOKEN_KEY = "fcm_token_key";

    public static <T> T getObject(String key, Class<T> clazz) {
        String value = preferences.getString(key, null);
        if (value != null) {
            // blockingGet holds the caller until decryption finishes on the CryptoUtils executor.
            // If decryption fails, the value becomes "", and Gson returns null for empty input.
            value = CryptoUtils.decryptAes(value).blockingGet();
            return new Gson().fromJson(value, clazz);
        } else {
            return null;
        }
    }

    public static String getFcmToken() {
        String token = preferences.getString(FCM_TOKEN_KEY, null);
        if (token != null) {
            // A decryption failure yields "" instead of null; "" differs from any real token, so
            // the checkers enqueue an upload.
            token = CryptoUtils.decryptAes(token).blockingGet();
        }
        return token;
    }

    public static void init(Context context) {
        if (preferences == null) {
            synchronized (PreferenceStore.class) {
                if (preferences == null) {
                    // Double-checked so only the first context is used; later init calls keep the
                    // existing instance.
                    preferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
                }
            }
        }
    }

    public static void putObject(String key, Object object) {
        String value = new Gson().toJson(object);
        value = CryptoUtils.encryptAes(value).blockingGet();
        // apply makes the value visible to later reads at once and writes it to disk in the
        // background.
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean val) {
        preferences.edit().putBoolean(key, val).apply();
    }

    public static void saveFcmToken(String token) {
        // Blocks the caller until encryption finishes on the CryptoUtils executor.
        token = CryptoUtils.encryptAes(token).blockingGet();
        preferences.edit().putString(FCM_TOKEN_KEY, token).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
