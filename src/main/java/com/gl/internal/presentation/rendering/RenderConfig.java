/*
 * Pairs a clear colour with a texture target; the private constructor leaves create as the only
 * way to make one.
 */
package com.gl.internal.presentation.rendering;

import android.opengl.GLES11Ext;

/**
 * What BaseRenderer clears each frame with and which texture target it creates.
 */
public class RenderConfig {
    private final float[] clearColor;
    private final int textureTarget;

    private RenderConfig(float[] clearColor, int textureTarget) {
        this.clearColor = clearColor;
        this.textureTarget = textureTarget;
    }

    /**
     * Transparent clear colour and an external OES texture, the target a SurfaceTexture needs.
     */
    public static RenderConfig create() {
        return new RenderConfig(new float[] {0f, 0f, 0f, 0f}, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public float[] getClearColor() {
        // The array itself is handed out, in RGBA order with each part from 0 to 1, as
        // glClearColor takes it.
        return clearColor;
    }

    public int getTextureTarget() {
        return textureTarget;
    }
}
