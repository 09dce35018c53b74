/*
 * Binds a PresentationController into a one-argument UI callback. Variant 0 forwards a String as
 * text input, and any other variant forwards a Boolean as a toggle change.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function1;

public final class PresentationCallFunction implements Function1 {

    public final int variant;

    public final PresentationController controller;

    @Override
    public final Object invoke(Object input) {
        switch (this.variant) {
            case 0: return PresentationController.onTextInput(this.controller, (String) input);
            default: return PresentationController.onToggleChanged(this.controller, (Boolean) input);
        }
    }

    public PresentationCallFunction(PresentationController controller, int variant) {
        this.variant = variant;
        this.controller = controller;
    }
}
