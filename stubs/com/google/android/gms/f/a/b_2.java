// Stand-in for Play services' BarcodeDetector: decodes QR codes in NV21 camera frames with ZXing
// and hands each frame's findings (none when nothing is found) to the processor.
package com.google.android.gms.f.a;

import android.content.Context;
import android.util.SparseArray;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class b_2 extends com.google.android.gms.f.a_2<com.google.android.gms.f.a.a_2> {
    /** Barcode.QR_CODE; 0 means all formats. */
    private static final int QR_CODE = 256;

    private final int formats;
    private final QRCodeReader reader = new QRCodeReader();

    private b_2(int formats) {
        this.formats = formats;
    }

    /**
     * Decodes one NV21 frame (its Y plane is the luminance).
     */
    public void receiveFrame(byte[] nv21, int width, int height) {
        com.google.android.gms.f.a_2.b_2<com.google.android.gms.f.a.a_2> processor = this.processor;
        if (processor == null) {
            return;
        }

        SparseArray<com.google.android.gms.f.a.a_2> barcodes = new SparseArray<>();
        if (formats == 0 || (formats & QR_CODE) != 0) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
            try {
                barcodes.put(0, new com.google.android.gms.f.a.a_2(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
            } catch (ReaderException e) {
                // no QR code in this frame
            }
        }

        processor.a(new a_3<>(barcodes));
    }

    /**
     * BarcodeDetector.Builder.
     */
    public static class a_2 {
        private int formats;

        public a_2(Context context) {
        }

        /**
         * setBarcodeFormats.
         */
        public a_2 a(int formats) {
            this.formats = formats;
            return this;
        }

        /**
         * build.
         */
        public com.google.android.gms.f.a.b_2 a() {
            return new com.google.android.gms.f.a.b_2(formats);
        }
    }
}
