/*
 * Direction of the slide played between screens, or None for no slide.
 */
package com.gl.internal.presentation.ui;

public enum TransitionDirection {
    None,
    Left2Right,
    Right2Left;
}
