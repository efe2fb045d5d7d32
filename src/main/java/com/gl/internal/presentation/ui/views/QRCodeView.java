/*
 * Draws a filled circle that fills a square view and scales an optional bitmap into a padded
 * square inside it. onMeasure fixes the size, radius and bitmap bounds, onDraw uses them, and
 * setQRCode swaps the bitmap and requests a redraw.
 */
package com.gl.internal.presentation.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gl.internal.AppStyleables;
import com.gl.internal.glandroidapp.R;

public class QRCodeView extends View {

    private Bitmap qrCode;

    private RectF bounds = new RectF();

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint();

    private int padding;
    private int radius;
    private int width;
    private int height;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.QRCodeView);

        try {
            // Padding and circle color come from XML; padding defaults to 0 and the color to
            // black.
            padding = (int) a.getDimension(R.styleable.QRCodeView_qrPadding, padding);
            circlePaint.setColor(a.getColor(R.styleable.QRCodeView_qrCircleColor, Color.BLACK));
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawCircle(width / 2, height / 2, radius, circlePaint);

        if (qrCode != null) {
            // A null source rect draws the whole bitmap, scaled into bounds.
            canvas.drawBitmap(qrCode, null, bounds, bitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // The view is squared on the smaller spec side; for 300 by 200 the size is 200 and the
        // radius 100.
        int size = Math.min(width, height);
        width = size;
        height = size;

        radius = size / 2;

        // Padding of half the side or more would leave empty bounds, so it is set to 0; the field
        // keeps 0 for later measures. With padding 16 and size 200, bounds run from 16 to 184.
        if(padding >= width/2) {
            padding = 0;
        }

        bounds.set(padding, padding, width - padding, height - padding);

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }

    public void setQRCode(Bitmap qrCode) {
        this.qrCode = qrCode;
        invalidate();
    }
}
