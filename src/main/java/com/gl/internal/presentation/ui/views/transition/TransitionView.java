/*
 * Frame layout that lets a Transition draw for a fixed time. startTransition finishes any running
 * transition, calls onBegin and onShow, records the start time and invalidates. Each dispatchDraw
 * then asks the transition for a frame at progress elapsed / duration and invalidates again. Once
 * the time is up, onHide and onFinish run and the children draw normally.
 */
package com.gl.internal.presentation.ui.views.transition;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the screens and, for duration ms after startTransition, lets a Transition draw every frame
 * over them.
 */
public class TransitionView extends FrameLayout {

    private long duration;
    private Transition transition;
    private long startTime;
    /**
     * Set while the transition draws a frame, so its own dispatchDraw calls draw the children.
     */
    private boolean drawingFrame;

    public TransitionView(Context context) {
        this(context, null);
    }

    public TransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * onBegin runs before the transition is set, so a snapshot taken there shows the current
     * children as they are.
     */
    public void startTransition(Transition transition) {
        if (this.transition != null) {
            finishTransition();
        }

        transition.onBegin(this);
        transition.onShow(this);

        this.transition = transition;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    private void finishTransition() {
        // The field is cleared before the callbacks run, so a redraw they trigger draws the
        // children plainly, and a startTransition called from onFinish does not finish anything
        // again.
        Transition finished = transition;
        transition = null;

        finished.onHide(this);
        finished.onFinish(this);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // drawingFrame lets drawFrame call back into dispatchDraw to draw the real children
        // without going back into the transition.
        if (transition == null || drawingFrame) {
            super.dispatchDraw(canvas);
            return;
        }

        long elapsed = SystemClock.uptimeMillis() - startTime;
        // A duration of 0 finishes on the first frame, so there is no division by zero; with 400
        // ms, a frame at 100 ms gets progress 0.25.
        if (elapsed >= duration) {
            finishTransition();
            super.dispatchDraw(canvas);
            return;
        }

        drawingFrame = true;
        transition.drawFrame(this, canvas, (float) elapsed / duration);
        drawingFrame = false;

        invalidate();
    }
}
