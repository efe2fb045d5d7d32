/*
 * Slides the TransitionView's current content in horizontally over a snapshot. onBegin builds a
 * drawing cache, and each frame draws that bitmap and then redraws the live children clipped to a
 * strip that grows with f from the side set by direction. onFinish destroys the cache.
 */
package com.gl.internal.presentation.ui.views.transition.slide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.views.transition.Transition;
import com.gl.internal.presentation.ui.views.transition.TransitionView;

public class SlideTransition extends Transition {

    private TransitionDirection direction;
    private Path path = new Path();

    public SlideTransition(TransitionDirection direction) {
        this.direction = direction;
    }

    private void drawCache(TransitionView view, Canvas canvas) {
        // When there is no cache, the frame shows only the clipped live content.
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    private void drawClipped(TransitionView view, Canvas canvas, float f) {
        final int w = view.getWidth();

        switch (direction) {
            // With width 1000 and f = 0.25, Left2Right clips to 0..250 and Right2Left clips to
            // 750..1000.
            case Left2Right: path.addRect(0, 0, w * f, view.getHeight(), Path.Direction.CCW); break;
            case Right2Left: path.addRect(w * (1.0f - f), 0, w, view.getHeight(), Path.Direction.CCW); break;
            // Any other direction draws nothing beyond the cached bitmap.
            default: return;
        }

        // Saving and restoring keeps the clip from affecting anything drawn later on this canvas.
        canvas.save();
        canvas.clipPath(path);
        view.dispatchDraw(canvas);
        canvas.restore();

        // The reused path is reset so the next frame's rectangle is not added to this one.
        path.reset();
    }

    @Override
    protected void onBegin(TransitionView view) {
        view.buildDrawingCache();
    }

    @Override
    protected void drawFrame(TransitionView view, Canvas canvas, float f) {
        drawCache(view, canvas);
        drawClipped(view, canvas, f);
    }

    @Override
    protected void onFinish(TransitionView view) {
        view.destroyDrawingCache();
    }
}
