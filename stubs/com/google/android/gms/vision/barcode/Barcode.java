// Stand-in for Play services' Barcode: rawValue is the decoded text.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int QR_CODE = 256;

    /**
     * Only rawValue is set; Play services' Barcode also has displayValue, format and corner
     * points.
     */
    public String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
