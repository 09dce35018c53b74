/*
 * Holds a click action behind a Function0 and, on invoke, passes it to the invokeOnClick helper of
 * the button kind chosen by mode: 0 action button, 1 floating, 2 outline, anything else primary
 * action.
 */
package com.ralvirex.premiumapp3.composable.controls;

import kotlin.jvm.functions.Function0;

// Lambdas that forward a Function0 click action into Button actions.
public final class ButtonActionThunk implements Function0<Object> {
    public final int mode;
    public final Function0 action;

    public ButtonActionThunk(Function0 x0, int i) {
        this.mode = i;
        this.action = x0;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                return ActionButtonKt.invokeOnClick(this.action);
            }
            case 1: {
                return FloatingButtonKt.invokeOnClick(this.action);
            }
            case 2: {
                return OutlineButtonKt.invokeOnClick(this.action);
            }
            // Mode 3 and any unlisted value land here.
            default: {
                return PrimaryActionButtonKt.invokeOnClick(this.action);
            }
        }
    }
}
