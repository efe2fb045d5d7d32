/*
 * A TextView whose text is loaded from a raw resource named by the rawText attribute, read through
 * ResourceReader. Loading is skipped in the layout editor.
 */
package com.gl.internal.presentation.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gl.internal.AppStyleables;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.utils.ResourceReader;

public class RawTextView extends TextView {

    public RawTextView(Context context) {
        super(context);
    }

    public RawTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.RawTextView);

        try {
            // -1 is the default when the attribute is absent and means no text is loaded.
            setRawResourceId(a.getResourceId(R.styleable.RawTextView_rawText, -1));
        } finally {
            a.recycle();
        }
    }

    /**
     * Also callable from code; passing -1 leaves the current text untouched.
     */
    public void setRawResourceId(int rawResId) {
        if (rawResId != -1) {
            setText(ResourceReader.readRawResource(rawResId));
        }
    }
}
