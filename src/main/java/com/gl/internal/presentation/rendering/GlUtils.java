/*
 * Turns a pending GL error into a logged RuntimeException.
 */
package com.gl.internal.presentation.rendering;

import android.opengl.GLES20;
import android.util.Log;

public class GlUtils {
    private static final String TAG = "GlUtils";

    /**
     * Throws when the last GL calls left an error, with op naming the call in the message.
     */
    public static void checkGlError(String op) {
        // glGetError returns one flag per call, so only the first pending error is reported.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
