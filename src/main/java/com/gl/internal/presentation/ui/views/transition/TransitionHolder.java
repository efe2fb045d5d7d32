/*
 * Implemented by a Context that Transition.start finds while unwrapping wrappers.
 */
package com.gl.internal.presentation.ui.views.transition;

public interface TransitionHolder {
    TransitionView getTransitionView();
}
