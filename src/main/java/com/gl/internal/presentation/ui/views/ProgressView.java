/*
 * A FrameLayout that builds its own large indeterminate ProgressBar, centered inside it. Two
 * styled attributes control it: progressBackground and progressSquare. The background color is
 * only tested to decide whether the spinner is tinted white; this code does not apply it as a
 * background. In square mode, onLayout overrides the normal frame layout and places the bar as a
 * centered square on the shorter side.
 */
package com.gl.internal.presentation.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.gl.internal.AppStyleables;
import com.gl.internal.glandroidapp.R;

public class ProgressView extends FrameLayout {

    private ProgressBar progressBar;
    private boolean square;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        // Routes the XML constructor through the appProgressViewStyle theme attribute so defaults
        // can come from the theme.
        this(context, attrs, R.attr.appProgressViewStyle);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Requests match-parent in both directions, so by default the overlay fills its parent.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                AppStyleables.Styleable.ProgressView,
                defStyleAttr,
                0
        );

        int bkColor = a.getColor(R.styleable.ProgressView_progressBackground, Color.TRANSPARENT);
        // Defaults to false, which keeps standard FrameLayout layout.
        square = a.getBoolean(R.styleable.ProgressView_progressSquare, false);
        a.recycle();

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ));

        addView(progressBar);

        // On a coloured background the spinner is tinted white
        if (bkColor != Color.TRANSPARENT) {
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!square) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }

        final int width = right - left;
        final int height = bottom - top;

        // For a 300 by 200 view, size is 200, px is 50 and py is 0, so the bar spans 50,0 to
        // 250,200.
        final int size = Math.min(width, height);

        final int px = (width - size) / 2;
        final int py = (height - size) / 2;

        final int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);

        // The bar is measured exactly at the square size before layout, so its own measure matches
        // the bounds given to it.
        progressBar.measure(spec, spec);
        progressBar.layout(px, py, size + px, size + py);
    }
}
