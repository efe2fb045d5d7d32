/*
 * Re-exports the generated R.styleable arrays under one nested class, so the custom views refer to
 * this class instead of to R directly.
 */
package com.gl.internal;

import com.gl.internal.glandroidapp.R;

/**
 * The attribute arrays the custom views read, as aapt makes them from res/values/attrs.xml. Each
 * array lists its attributes in the order of the indices the view reads.
 */
public final class AppStyleables {

    /**
     * Each field is the very array R holds, not a copy, so the attribute indices stay those aapt
     * generated.
     */
    public static final class Styleable {
        public static final int[] AppScrollView = R.styleable.AppScrollView;
        public static final int[] AppTextSwitcher = R.styleable.AppTextSwitcher;
        public static final int[] AspectRatioView = R.styleable.AspectRatioView;
        public static final int[] CircularStateView = R.styleable.CircularStateView;
        public static final int[] ProgressView = R.styleable.ProgressView;
        public static final int[] QRCodeView = R.styleable.QRCodeView;
        public static final int[] RawTextView = R.styleable.RawTextView;
        public static final int[] TypefaceView = R.styleable.TypefaceView;
    }
}
