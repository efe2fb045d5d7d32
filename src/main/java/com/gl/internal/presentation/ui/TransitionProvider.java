/*
 * Lets an object report which TransitionDirection it wants.
 */
package com.gl.internal.presentation.ui;

public interface TransitionProvider {
    TransitionDirection getTransition();
}
