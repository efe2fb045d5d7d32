/*
 * Base GLSurfaceView renderer. onSurfaceCreated compiles and links the subclass's shaders, looks
 * up the named attribute and uniform handles and makes a texture of the config's target;
 * onDrawFrame clears the surface and then hands over to drawFrame. Subclasses draw using the
 * position handle passed in and the getters for the others, and bind state through prepareProgram
 * and prepareTexture. Every GL id here belongs to the current EGL context, and onSurfaceCreated
 * rebuilds them all whenever GLSurfaceView recreates that context.
 */
package com.gl.internal.presentation.rendering;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Builds the shader program and one texture when the surface is created, and clears the surface
 * before each drawFrame. The shaders must declare aPosition, aTexCoord, uInvisible and sTexture.
 */
public abstract class BaseRenderer implements GLSurfaceView.Renderer {
    /**
     * Null until onSurfaceCreated; onDrawFrame and prepareTexture both read it.
     */
    private RenderConfig config;

    private int program;
    private int textureId;
    private int positionHandle;
    private int textureHandle;
    private int uniformHandle;
    private int samplerHandle;

    protected abstract void drawFrame(GL10 gl, int positionHandle);
    protected abstract RenderConfig createRenderConfig();
    protected abstract String vertexShaderSource();
    protected abstract String fragmentShaderSource();

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GlUtils.checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile deletes the shader before throwing, with the driver's log in the
        // message.
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

        int program = GLES20.glCreateProgram();
        GlUtils.checkGlError("glCreateProgram");
        GLES20.glAttachShader(program, vertexShader);
        GlUtils.checkGlError("glAttachShader vertex");
        GLES20.glAttachShader(program, fragmentShader);
        GlUtils.checkGlError("glAttachShader fragment");
        // Both shaders are attached by now, because a failure in either loadShader throws before
        // any program exists.
        GLES20.glLinkProgram(program);

        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        return program;
    }

    /**
     * Linear filtering and clamp-to-edge, as external OES textures allow no other.
     */
    private static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GlUtils.checkGlError("glBindTexture");

        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtils.checkGlError("glTexParameter");
        return textures[0];
    }

    private static int attributeLocation(int program, String name) {
        // A name the linked program doesn't use gives -1, not a GL error.
        int handle = GLES20.glGetAttribLocation(program, name);
        GlUtils.checkGlError("glGetAttribLocation " + name);
        return handle;
    }

    private static int uniformLocation(int program, String name) {
        int handle = GLES20.glGetUniformLocation(program, name);
        GlUtils.checkGlError("glGetUniformLocation " + name);
        return handle;
    }

    /**
     * Valid only after onSurfaceCreated; before that these getters return 0.
     */
    protected int getTextureId() {
        return textureId;
    }

    protected int getUniformHandle() {
        return uniformHandle;
    }

    protected int getTextureHandle() {
        return textureHandle;
    }

    protected void prepareProgram() {
        GLES20.glUseProgram(program);
        GlUtils.checkGlError("glUseProgram");
    }

    protected void prepareTexture() {
        // Unit 0 is bound and the sampler is told to read unit 0; the uniform goes to the current
        // program, so prepareProgram must come first.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(config.getTextureTarget(), textureId);
        GLES20.glUniform1i(samplerHandle, 0);
        GlUtils.checkGlError("prepareTexture");
    }

    /**
     * The program is made current here already, so uniforms set before prepareProgram in the
     * first frame have a program to go to.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // The config comes first because createTexture below needs its target.
        config = createRenderConfig();

        // Handles are looked up only after linking, since locations exist only in a linked
        // program.
        program = createProgram(vertexShaderSource(), fragmentShaderSource());
        positionHandle = attributeLocation(program, "aPosition");
        textureHandle = attributeLocation(program, "aTexCoord");
        uniformHandle = uniformLocation(program, "uInvisible");
        samplerHandle = uniformLocation(program, "sTexture");

        textureId = createTexture(config.getTextureTarget());
        prepareProgram();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Maps drawing onto the whole surface and is set again on every size change, such as a
        // rotation.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // RenderConfig.create gives all zeros, a fully transparent clear.
        float[] color = config.getClearColor();
        GLES20.glClearColor(color[0], color[1], color[2], color[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Only the position handle is passed in; the texture-coordinate and uInvisible handles
        // come from the getters.
        drawFrame(gl, positionHandle);
    }
}
