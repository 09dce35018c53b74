/*
 * Captures a message string alongside a PresentationController, so a message dialog's buttons can
 * pass back the text they were shown with. Variants 0, 1 and 2 map to confirm, dismiss and retry,
 * and any other variant maps to close.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class PresentationStringCallable implements Function0 {

    public final int variant;

    /**
     * Fixed at construction and handed unchanged to whichever handler the variant selects.
     */
    public final String message;

    public final PresentationController controller;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: return PresentationController.onMessageDialogConfirm(this.controller, this.message);
            case 1: return PresentationController.onMessageDialogDismiss(this.controller, this.message);
            case 2: return PresentationController.onMessageDialogRetry(this.controller, this.message);
            default: return PresentationController.onMessageDialogClose(this.controller, this.message);
        }
    }

    public PresentationStringCallable(String message, PresentationController controller, int variant) {
        this.variant = variant;
        this.message = message;
        this.controller = controller;
    }
}
