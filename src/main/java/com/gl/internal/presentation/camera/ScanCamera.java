/*
 * The Builder gathers the detector, the wanted preview size, the focus mode and the facing. start
 * then opens a matching camera, fits its parameters to what the hardware supports, points the
 * preview at the given texture and streams frames to the detector. The camera field is the only
 * mutable state and start and release share it: a failed start releases what it opened and returns
 * null, so callers must check the result, and release can be called any number of times.
 */
package com.gl.internal.presentation.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.util.List;

/**
 * Runs a camera preview into a SurfaceTexture and hands every NV21 frame to the barcode detector.
 */
public class ScanCamera {
    private static final String TAG = "ScanCamera";

    private final BarcodeDetector detector;
    private final int previewWidth;
    private final int previewHeight;
    private final String focusMode;
    private final int facing;

    private Camera camera;

    private ScanCamera(Builder builder) {
        detector = builder.detector;
        previewWidth = builder.previewWidth;
        previewHeight = builder.previewHeight;
        focusMode = builder.focusMode;
        facing = builder.facing;
    }

    /**
     * The first camera facing the requested way, or camera 0 when none does.
     */
    private Camera openCamera() {
        // A facing that was never set stays 0, the back camera. With a back camera 0 and a front
        // camera 1, facing 1 opens camera 1; on a device with only a back camera it falls through
        // to camera 0.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return Camera.open(id);
            }
        }
        return Camera.open(0);
    }

    /**
     * Closest by the summed difference of width and height.
     */
    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        // Asking for 1280x720 among 1920x1080 (diff 1000), 1280x960 (240) and 640x480 (880) picks
        // 1280x960, and ties keep the earlier size because the test is strict.
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - previewWidth) + Math.abs(size.height - previewHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * Returns this when the preview runs, or null when the camera can't be opened or set up.
     */
    public ScanCamera start(SurfaceTexture surfaceTexture) {
        try {
            camera = openCamera();

            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
            parameters.setPreviewSize(size.width, size.height);

            List<String> focusModes = parameters.getSupportedFocusModes();
            // An unsupported or unset focus mode leaves the camera's default in place instead of
            // being passed to setParameters.
            if (focusModes != null && focusModes.contains(focusMode)) {
                parameters.setFocusMode(focusMode);
            }

            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);

            // The size the camera settled on, which the frames have.
            final Camera.Size previewSize = camera.getParameters().getPreviewSize();

            camera.setPreviewTexture(surfaceTexture);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    detector.receiveFrame(data, previewSize.width, previewSize.height);
                }
            });
            camera.startPreview();

            return this;
        } catch (Exception e) {
            Log.e(TAG, "Can't start the camera", e);
            // Any failure from opening through startPreview lands here, including an open that
            // throws; release copes with camera still being null.
            release();

            return null;
        }
    }

    public void release() {
        if (camera == null) {
            return;
        }

        camera.stopPreview();
        // Clearing the callback stops frames from reaching the detector once the camera is
        // released.
        camera.setPreviewCallback(null);
        camera.release();
        // Nulling the field makes a second release return early and lets start open the camera
        // again.
        camera = null;
    }

    public static class Builder {
        private final BarcodeDetector detector;
        private int previewWidth;
        private int previewHeight;
        private String focusMode;
        private int facing;

        public Builder(Context context, BarcodeDetector detector) {
            this.detector = detector;
        }

        public Builder setPreviewSize(int width, int height) {
            previewWidth = width;
            previewHeight = height;
            return this;
        }

        public Builder setFocusMode(String focusMode) {
            this.focusMode = focusMode;
            return this;
        }

        /**
         * A Camera.CameraInfo facing value: 0 back, 1 front.
         */
        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public ScanCamera build() {
            return new ScanCamera(this);
        }
    }
}
