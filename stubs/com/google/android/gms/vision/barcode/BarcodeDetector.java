// Stand-in for Play services' BarcodeDetector: decodes QR codes in NV21 camera frames with ZXing
// and hands each frame's findings (none when nothing is found) to the processor.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class BarcodeDetector extends Detector<Barcode> {
    /** 0 means all formats. */
    private final int formats;
    private final QRCodeReader reader = new QRCodeReader();

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    /**
     * Decodes one NV21 frame (its Y plane is the luminance).
     */
    public void receiveFrame(byte[] nv21, int width, int height) {
        // Takes a raw NV21 array instead of Play services' Frame.
        Processor<Barcode> processor = this.processor;
        if (processor == null) {
            return;
        }

        SparseArray<Barcode> barcodes = new SparseArray<>();
        // Only QR codes are decoded; other formats that Play services supports never show up here.
        if (formats == 0 || (formats & Barcode.QR_CODE) != 0) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
            try {
                // At most one code per frame is found, always under key 0, while Play services can
                // report several.
                barcodes.put(0, new Barcode(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
            } catch (ReaderException e) {
                // no QR code in this frame
            }
        }

        processor.receiveDetections(new Detections<>(barcodes));
    }

    public static class Builder {
        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
