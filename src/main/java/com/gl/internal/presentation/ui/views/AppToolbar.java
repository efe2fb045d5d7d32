/*
 * A Toolbar inflated under the dark app theme. When attached, it shifts itself below the system
 * status bar with a top margin equal to the status bar height. setBackNavigation installs the back
 * arrow and its click handler.
 */
package com.gl.internal.presentation.ui.views;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gl.internal.glandroidapp.R;

public class AppToolbar extends Toolbar {

    public AppToolbar(Context context, AttributeSet attrs) {
        super(new android.support.v7.view.ContextThemeWrapper(context, R.style.AppTheme_Dark), attrs, R.attr.appToolbarStyle);
    }

    /**
     * Looks up the platform dimension by name and falls back to 0 when it is not found, which
     * leaves no top margin.
     */
    private int getStatusBarHeight() {
        int id = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");

        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The cast requires the parent to supply margin layout params. The left, right and bottom
        // margins are overwritten with 0.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.setMargins(0, getStatusBarHeight(), 0, 0);

        setLayoutParams(params);
    }

    public void setBackNavigation(View.OnClickListener onClickListener) {
        setNavigationIcon(R.drawable.ic_arrow_back);
        setNavigationOnClickListener(onClickListener);
    }
}
