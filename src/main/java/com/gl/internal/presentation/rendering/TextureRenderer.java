/*
 * Draws the current image of a SurfaceTexture onto a two-triangle rectangle with OpenGL ES 2.0,
 * and hands each new SurfaceTexture to subscribers. The constructor copies the position and
 * texture coordinates once into direct float buffers. onSurfaceChanged releases any old
 * SurfaceTexture, wraps the texture id in a new one and emits it. Each drawFrame then latches the
 * newest image, binds the visibility uniform and both attribute arrays, and draws. drawFrame needs
 * onSurfaceChanged to have run first, because surfaceTexture stays null until then.
 */
package com.gl.internal.presentation.rendering;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import com.gl.internal.glandroidapp.R;
import com.gl.internal.utils.ResourceReader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TextureRenderer extends BaseRenderer {
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private SurfaceTexture surfaceTexture;

    private Visibility visibility = Visibility.Visible;

    /**
     * BehaviorSubject replays the latest SurfaceTexture, so a subscriber that arrives after
     * onSurfaceChanged still gets the current one; every later surface change pushes a new
     * instance.
     */
    private final BehaviorSubject<SurfaceTexture> surfaceTextureSubject = BehaviorSubject.create();

    /**
     * Two triangles with three floats per vertex, spanning x from -0.77 to 0.77 and the full y
     * range at z 0.
     */
    private final float[] vertexCoords = {
            -0.77f, 1f, 0f,
            -0.77f, -1f, 0f,
            0.77f, -1f, 0f,
            -0.77f, 1f, 0f,
            0.77f, -1f, 0f,
            0.77f, 1f, 0f
    };
    /**
     * Paired with vertexCoords by index: s goes from 0 on the top vertices to 1 on the bottom
     * ones, and t goes from 1 on the left to 0 on the right.
     */
    private final float[] textureCoords = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, .0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, .0f
    };

    /**
     * Its id is sent to the shader as an int uniform on every frame: 0 for Visible, 1 for
     * INVISIBLE.
     */
    public enum Visibility {
        Visible(0),
        INVISIBLE(1);

        private int mId;
        Visibility(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }
    }

    public TextureRenderer() {
        initVertexBuffer();
        initTextureBuffer();
    }

    private void bindPositionAttribute(int maPositionHandle) {
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GlUtils.checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GlUtils.checkGlError("glEnableVertexAttribArray maPositionHandle");
    }

    private void bindTextureAttribute(int maTexCoord) {
        GLES20.glVertexAttribPointer(maTexCoord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GlUtils.checkGlError("glVertexAttribPointer texture array");
        GLES20.glEnableVertexAttribArray(maTexCoord);
        GlUtils.checkGlError("glEnableVertexAttribArray textures");
    }

    private void releaseSurfaceTexture() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = null;
    }

    private void initTextureBuffer() {
        // A direct buffer in native byte order lets GL read the floats straight from memory; 12
        // floats take 48 bytes.
        ByteBuffer textureBuff = ByteBuffer.allocateDirect(textureCoords.length * Float.BYTES);
        textureBuff.order(ByteOrder.nativeOrder());
        textureBuffer = textureBuff.asFloatBuffer();
        textureBuffer.put(textureCoords);
        // Rewinding to 0 makes glVertexAttribPointer start at the first coordinate rather than
        // past the written data.
        textureBuffer.position(0);
    }

    private void initVertexBuffer() {
        ByteBuffer bb = ByteBuffer.allocateDirect(vertexCoords.length * Float.BYTES);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);
    }

    private void bindTextureUniform() {
        // Sent on every frame, so a setVisibility call shows up on the next drawFrame.
        GLES20.glUniform1i(getUniformHandle(), visibility.getId());
    }

    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }

    @Override
    protected void drawFrame(GL10 gl, int maPositionHandle) {
        // Latches the newest image from the producer into the texture before it is sampled.
        surfaceTexture.updateTexImage();

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LESS);

        bindTextureUniform();
        bindPositionAttribute(maPositionHandle);
        bindTextureAttribute(getTextureHandle());

        prepareProgram();
        prepareTexture();

        // 18 coordinates at 3 per vertex gives 6 vertices, which makes the two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCoords.length / 3);
        GlUtils.checkGlError("glDrawArrays");
    }

    @Override
    protected RenderConfig createRenderConfig() {
        return RenderConfig.create();
    }

    @Override
    protected String vertexShaderSource() {
        return ResourceReader.readRawResource(R.raw.tex_vertex_shader);
    }

    @Override
    protected String fragmentShaderSource() {
        return ResourceReader.readRawResource(R.raw.tex_fragment_shader);
    }

    public Observable<SurfaceTexture> getSurfaceTextureObservable() {
        return surfaceTextureSubject;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);

        // The old SurfaceTexture is released before a new one is built on the same texture id.
        releaseSurfaceTexture();
        surfaceTexture = new SurfaceTexture(getTextureId());

        // Sets the 1024 by 768 size of the image buffers a producer gets when it asks for no size
        // of its own.
        surfaceTexture.setDefaultBufferSize(1024, 768);
        surfaceTextureSubject.onNext(surfaceTexture);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
    }
}
