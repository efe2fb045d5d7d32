/*
 * Lazy singleton around a native method. The static block loads the "keys" library when the class
 * initializes, before any instance exists.
 */
package com.gl.internal.utils;

final class JniUtils {

    private static JniUtils instance;

    public static JniUtils getInstance() {
        if (instance == null) {
            synchronized (JniUtils.class) {
                if (instance == null) {
                    instance = new JniUtils();
                }
            }
        }
        return instance;
    }

    public native String getRsaPrivateKey();

    static {
        // If the library fails to load, an UnsatisfiedLinkError is thrown during class
        // initialization on first use.
        System.loadLibrary("keys");
    }
}
