/*
 * A TextView that applies an app typeface chosen by the typefaceName attribute through
 * App.getTypeface. It keeps any bold or italic style already set from XML.
 */
package com.gl.internal.presentation.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gl.internal.App;
import com.gl.internal.AppStyleables;
import com.gl.internal.glandroidapp.R;

public class TypefaceView extends TextView {

    public TypefaceView(Context context) {
        super(context);
    }

    public TypefaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.TypefaceView);
        try {
            // When the lookup returns null, the platform typeface is kept.
            Typeface typeface = App.getTypeface(a.getString(R.styleable.TypefaceView_typefaceName));

            if (typeface != null) {
                Typeface defaultTypeface = getTypeface();
                // Falls back to NORMAL when the view has no typeface yet.
                int defaultStyle = defaultTypeface != null ? defaultTypeface.getStyle() : Typeface.NORMAL;

                setTypeface(typeface, defaultStyle);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * This constructor does not read typefaceName, so views created through it keep the default
     * typeface.
     */
    public TypefaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
