/*
 * Base for animations drawn by a TransitionView. Subclasses implement drawFrame for a progress
 * value f and may override the begin, show, hide and finish hooks, which do nothing by default.
 * start finds the TransitionView through the context chain and hands this transition to it.
 */
package com.gl.internal.presentation.ui.views.transition;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;

public abstract class Transition {

    /**
     * Unwraps ContextWrapper layers until a TransitionHolder is reached.
     */
    private static TransitionView findHolder(Context base) {
        Context ctx = base;

        while (ctx != null) {
            if (ctx instanceof TransitionHolder) {
                return ((TransitionHolder)ctx).getTransitionView();
            } else if (ctx instanceof ContextWrapper) {
                ctx = ((ContextWrapper)ctx).getBaseContext();
            } else {
                break;
            }
        }

        // Reached when the chain ends without a holder, and also when the context is null.
        throw new RuntimeException("Can't find TransitionHolder");
    }

    protected void onBegin(TransitionView view) {}
    protected abstract void drawFrame(TransitionView view, Canvas canvas, float f);
    protected void onShow(TransitionView view) {}
    protected void onHide(TransitionView view) {}
    protected void onFinish(TransitionView view) {}

    public void start(Context context) {
        findHolder(context).startTransition(this);
    }
}
