/*
 * Draws one circle centred in a square view to show a scan state: an outline in the success colour
 * while in progress, a filled disc in the success colour on success, and an outline in the error
 * colour on error. The constructor reads the colours and stroke width from XML attributes.
 * onMeasure then fixes the size and radius that drawState uses when onDraw picks the style, and
 * setState triggers a redraw.
 */
package com.gl.internal.presentation.ui.views.quest;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gl.internal.App;
import com.gl.internal.AppStyleables;
import com.gl.internal.glandroidapp.R;

public class CircularStateView extends View {

    /**
     * Starts as InProgress, so an outlined ring in the success colour shows before any setState
     * call.
     */
    private QRCodeScanView.ScanState state = QRCodeScanView.ScanState.InProgress;
    private Paint paint = new Paint();

    private int radius;
    private int width, height;
    private int successColor, errorColor;
    private int strokeWidth;

    public CircularStateView(Context context) {
        this(context, null);
    }

    public CircularStateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        paint.setAntiAlias(true);

        // Each falls back to the literal default when unset.
        TypedArray a = context.obtainStyledAttributes(attributeSet, AppStyleables.Styleable.CircularStateView);
        try {
            successColor = a.getColor(R.styleable.CircularStateView_stateSuccessColor, 0xff43a8ab);
            errorColor = a.getColor(R.styleable.CircularStateView_stateErrorColor, 0xffbc2d52);
            // The dimension is truncated to whole pixels, and the default is 8 dp converted by
            // App.dpToPx.
            strokeWidth = (int)a.getDimension(R.styleable.CircularStateView_stateStrokeWidth, App.dpToPx(8));

            paint.setStrokeWidth(strokeWidth);
        } finally {
            a.recycle();
        }
    }

    private void drawState(Canvas canvas, Paint.Style style, int color) {
        // A stroke is centred on its radius, so the ring spans radius ± strokeWidth/2, and a fill
        // must reach radius + strokeWidth/2 to cover the same outer edge. For example, with width
        // 200 and stroke 8, radius is 96, the ring spans 92..100, and the filled disc has radius
        // 100.
        int cr = style == Paint.Style.STROKE ? radius : radius + strokeWidth/2;

        paint.setStyle(style);
        paint.setColor(color);

        canvas.drawCircle(width/2, height/2, cr, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        switch (state) {
            case InProgress: {
                drawState(canvas, Paint.Style.STROKE, successColor);
                break;
            }
            case Success: {
                drawState(canvas, Paint.Style.FILL, successColor);
                break;
            }
            case Error: {
                drawState(canvas, Paint.Style.STROKE, errorColor);
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two spec sizes and ignores their modes, so the view is always
        // square; a 300x200 offer gives 200x200.
        width = height = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        // Insetting by half the stroke keeps the ring inside the bounds.
        radius = width/2 - strokeWidth/2;

        // EXACTLY specs make View's default measurement record the square size computed above.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setState(QRCodeScanView.ScanState state) {
        this.state = state;
        invalidate();
    }
}
