/*
 * Base listener that installs itself as the click listener on views, either directly or by id
 * under a parent. onClick does nothing unless a subclass overrides it.
 */
package com.gl.internal.utils;

import android.view.View;

public abstract class ClickBindingListener implements View.OnClickListener {

    public void bindClick(View view) {
        view.setOnClickListener(this);
    }

    public void bindClickById(View parent, int id) {
        // A missing id makes findViewById return null, and bindClick then throws.
        bindClick(parent.findViewById(id));
    }

    @Override
    public void onClick(View view) {}

}
