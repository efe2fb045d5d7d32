// Stand-in for Play services' Barcode: c is the decoded text.
package com.google.android.gms.f.a;

public class a_2 {
    /** rawValue. */
    public String c;

    public a_2(String c) {
        this.c = c;
    }
}
