#extension GL_OES_EGL_image_external : require
// Draws the camera image; uInvisible 1 makes every pixel transparent, 0 shows the image.
precision mediump float;

uniform samplerExternalOES sTexture;
uniform int uInvisible;

varying vec2 vTexCoord;

void main() {
    if (uInvisible == 1) {
        gl_FragColor = vec4(0.0);
    } else {
        gl_FragColor = texture2D(sTexture, vTexCoord);
    }
}
