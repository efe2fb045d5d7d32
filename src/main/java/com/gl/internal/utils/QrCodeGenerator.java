package com.gl.internal.utils;

import android.graphics.Bitmap;

import b.b.t;

import com.google.b.u;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class QrCodeGenerator {

    private static Executor executor = Executors.newSingleThreadExecutor();

    public static b.b.q<Bitmap> generateQrBitmap(String text) {
        return b.b.q.a((t<Bitmap>) emitter -> {
            executor.execute(() -> {
                com.google.b.c.b_2 qrCodeAsBitMatrix;
                try {
                    qrCodeAsBitMatrix = new com.google.b.k().a(text, com.google.b.a_2.QR_CODE, 500, 500, null);
                } catch (u writerException) {
                    emitter.a(writerException.getCause());
                    return;
                }

                final int height = qrCodeAsBitMatrix.g();
                final int width = qrCodeAsBitMatrix.f();

                int[] pixelsIntArray = new int[height * width];

                // Set modules become white, the rest stays transparent
                for (int y = 0; y < height; y++) {
                    int yOffset = y * width;
                    for (int x = 0; x < width; x++) {
                        pixelsIntArray[yOffset + x] = qrCodeAsBitMatrix.a(x, y) ? -1 : 0;
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixelsIntArray, 0, width, 0, 0, width, height);

                emitter.a(bitmap);
            });

        });
    }
}
