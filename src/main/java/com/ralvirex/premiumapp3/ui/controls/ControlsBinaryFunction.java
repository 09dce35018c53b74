/*
 * Adapts a two-argument Kotlin function to drag handling on a FallDownToast for selector 0 or a
 * SwipeLayout for any other selector. Both arguments are cast to Float, so callers must pass boxed
 * floats, and the handler's result is returned as is.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function2;

public final class ControlsBinaryFunction implements Function2 {
    public final int selector;
    public final FrameLayout layout;

    public ControlsBinaryFunction(FrameLayout layout, int selector) {
        this.selector = selector;
        this.layout = layout;
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (selector) {
            case 0:
                return FallDownToast.handleDrag((FallDownToast) layout, (Float) first, (Float) second);
            default:
                return SwipeLayout.handleDrag((SwipeLayout) layout, (Float) first, (Float) second);
        }
    }
}
