/*
 * Detects horizontal swipes on a view by recording x on ACTION_DOWN and comparing it on ACTION_UP.
 * Movements shorter than 100 pixels are ignored and not consumed.
 */
package com.gl.internal.utils;

import android.view.MotionEvent;
import android.view.View;

public class SwipeListener implements View.OnTouchListener{
    private float startX;
    private SwipeCallback callback;

    public SwipeListener(SwipeCallback callback){
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                // Returning true for DOWN is what makes the view deliver the later UP of the same
                // gesture; MOVE and other actions return false.
                return true;

            case MotionEvent.ACTION_UP:
                return handleSwipe(event.getX());
            default:
                return false;
        }
    }

    private boolean handleSwipe(float currentX) {
        // deltaX is start minus end. Start 300, end 450 gives -150 and calls onSwipeLeft. Start
        // 300, end 250 gives 50, which is under the threshold, so nothing is called and false is
        // returned.
        float deltaX = startX - currentX;
        // getX is in pixels, so the threshold is 100 raw pixels and is not scaled by screen
        // density.
        if(Math.abs(deltaX) < 100){
            return false;
        }
        if(deltaX < 0) {
            callback.onSwipeLeft();
        }else{
            callback.onSwipeRight();
        }
        return true;
    }

    public interface SwipeCallback{
        void onSwipeLeft();
        void onSwipeRight();
    }
}
