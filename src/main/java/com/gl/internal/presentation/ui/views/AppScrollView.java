/*
 * A ScrollView that returns a solid color read from the scrollSolidColor XML attribute through
 * getSolidColor, which the framework consults when drawing fading edges.
 */
package com.gl.internal.presentation.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.gl.internal.AppStyleables;
import com.gl.internal.glandroidapp.R;

public class AppScrollView extends ScrollView {

    /**
     * Stays 0 when the attribute is absent.
     */
    @ColorInt
    private int solidColor;

    public AppScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.appScrollViewStyle);

        // Only the XML attrs are read here; the default style attribute is passed to super alone.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.AppScrollView);
        solidColor = a.getColor(R.styleable.AppScrollView_scrollSolidColor, solidColor);
        a.recycle();
    }

    @Override
    @ColorInt
    public int getSolidColor() {
        return solidColor;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
