package com.gl.internal.utils;

import android.view.View;

public abstract class ClickBindingListener implements View.OnClickListener {

    public void bindClick(View view) {
        view.setOnClickListener(this);
    }

    public void bindClickById(View parent, int id) {
        View view = parent.findViewById(id);
        bindClick(view);
    }

    @Override
    public void onClick(View view) {}

}
