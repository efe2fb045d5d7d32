/*
 * A view that forces its measured size to follow the aspectRatio attribute. onMeasure takes both
 * spec sizes and scales the smaller side from the other, then passes both on as EXACTLY.
 */
package com.gl.internal.presentation.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.gl.internal.AppStyleables;
import com.gl.internal.glandroidapp.R;

public class AspectRatioView extends View {
    private float aspectRatio;
    private int width;
    private int height;

    public AspectRatioView(Context context) {
        this(context, null);
    }

    public AspectRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.AspectRatioView);

        try {
            // -1 marks the attribute as unset, and applyAspectRatio then leaves the spec sizes
            // unchanged.
            this.aspectRatio = a.getFloat(R.styleable.AspectRatioView_aspectRatio, -1);
        } finally {
            a.recycle();
        }
    }

    private void applyAspectRatio() {
        if (aspectRatio == -1) {
            return;
        }

        // With width 400, height 1000 and ratio 0.75, height becomes 300. With width 1000, height
        // 400 and ratio 0.5, width becomes 200.
        if (width < height) {
            height = (int) (width * aspectRatio);
        } else {
            width = (int) (height * aspectRatio);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        applyAspectRatio();

        // Spec modes are ignored; whatever size results is imposed exactly.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
