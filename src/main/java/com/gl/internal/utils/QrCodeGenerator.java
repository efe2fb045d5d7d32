/*
 * Renders text as a QR code bitmap with ZXing, away from the caller's thread. Each subscription
 * queues its work on a private single-thread executor, so concurrent requests are encoded one
 * after another. The bitmap is drawn in white on transparent.
 */
package com.gl.internal.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import io.reactivex.Single;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class QrCodeGenerator {

    private static Executor executor = Executors.newSingleThreadExecutor();

    public static Single<Bitmap> generateQrBitmap(String text) {
        // The executor thread calls the emitter, so subscribers get the bitmap on that thread
        // unless they add observeOn. Disposing the Single does not remove work already queued.
        return Single.create(emitter -> {
            executor.execute(() -> {
                BitMatrix qrCodeAsBitMatrix;
                try {
                    // With null hints, ZXing uses its default error correction and quiet zone. It
                    // scales modules to fill the requested 500x500, and grows the matrix only if
                    // the code needs more modules than that.
                    qrCodeAsBitMatrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 500, 500, null);
                } catch (WriterException writerException) {
                    emitter.onError(writerException);
                    return;
                }

                final int height = qrCodeAsBitMatrix.getHeight();
                final int width = qrCodeAsBitMatrix.getWidth();

                int[] pixelsIntArray = new int[height * width];

                // Set modules become white, the rest stays transparent
                for (int y = 0; y < height; y++) {
                    // Pixels are row-major: (x, y) sits at y*width + x. With width 500, (3, 2)
                    // lands at index 1003, the layout setPixels reads with stride width.
                    int yOffset = y * width;
                    for (int x = 0; x < width; x++) {
                        pixelsIntArray[yOffset + x] = qrCodeAsBitMatrix.get(x, y) ? Color.WHITE : Color.TRANSPARENT;
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixelsIntArray, 0, width, 0, 0, width, height);

                emitter.onSuccess(bitmap);
            });

        });
    }
}
