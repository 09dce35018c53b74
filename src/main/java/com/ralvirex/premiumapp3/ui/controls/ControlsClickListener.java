/*
 * Click listener for custom controls: selector 0 casts the stored layout to CardViewEditText and
 * any other selector to FallDownToast before forwarding the click. The field is typed as
 * FrameLayout so one class can hold either control.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.view.View;
import android.widget.FrameLayout;

public final class ControlsClickListener implements View.OnClickListener {
    public final int selector;
    public final FrameLayout layout;

    public ControlsClickListener(FrameLayout layout, int selector) {
        this.selector = selector;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 0:
                CardViewEditText.handleClick((CardViewEditText) layout, view);
                break;
            default:
                FallDownToast.handleClick((FallDownToast) layout, view);
                break;
        }
    }
}
