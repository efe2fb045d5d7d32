/*
 * A TextSwitcher that can slide text in from either side. It loads two animation pairs once in the
 * constructor, and setMode installs the pair for a TransitionDirection; callers set the mode
 * before setText so the change animates in that direction. Child views are inflated from the
 * layout named by switcherLayout.
 */
package com.gl.internal.presentation.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;

import com.gl.internal.AppStyleables;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.TransitionDirection;

public class AppTextSwitcher extends TextSwitcher {

    private Animation inLeft;
    private Animation outLeft;
    private Animation inRight;
    private Animation outRight;

    public AppTextSwitcher(Context context) {
        this(context, null);
    }

    public AppTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.AppTextSwitcher);
        final int viewId = a.getResourceId(R.styleable.AppTextSwitcher_switcherLayout, 0);
        a.recycle();

        // When the attribute is missing, the resource id is 0 and no factory is installed, so the
        // switcher gets no children from this code.
        if (viewId != 0) {
            setFactory(() -> LayoutInflater.from(getContext())
                    .inflate(viewId, null));
        }

        // The left pair uses platform animations, so content moves from left to right; it is also
        // the default pair until setMode is called.
        inLeft = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        outLeft = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);

        inRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        outRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);

        setInAnimation(inLeft);
        setOutAnimation(outLeft);
    }

    public void setMode(TransitionDirection mode) {
        Animation inAnim = null;
        Animation outAnim = null;

        // Any mode other than Right2Left, Left2Right included, selects the left pair.
        switch (mode) {
            case Right2Left:
                inAnim = inRight;
                outAnim = outRight;
                break;
            default:
                inAnim = inLeft;
                outAnim = outLeft;
                break;
        }

        setInAnimation(inAnim);
        setOutAnimation(outAnim);
    }
}
