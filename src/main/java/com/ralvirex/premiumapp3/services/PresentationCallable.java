/*
 * Binds a PresentationController into a no-argument callback for dialog buttons and events. The
 * variant picks one of nineteen handlers, covering confirm, dismiss, cancel, retry, navigation,
 * settings, logout, restart, help, contact and dialog-shown actions.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class PresentationCallable implements Function0 {

    public final int variant;

    /**
     * Shared by every variant; the chosen handler receives it as its only argument.
     */
    public final PresentationController controller;

    @Override
    public final Object invoke() {
        // Each value 0 to 17 maps to its own handler. Building with the wrong number silently
        // wires a button to a different action, because no case rejects a value.
        switch (this.variant) {
            case 0: return PresentationController.onDialogConfirm(this.controller);
            case 1: return PresentationController.onDialogDismiss(this.controller);
            case 2: return PresentationController.onDialogCancel(this.controller);
            case 3: return PresentationController.onDialogRetry(this.controller);
            case 4: return PresentationController.onDialogClose(this.controller);
            case 5: return PresentationController.onDialogAccept(this.controller);
            case 6: return PresentationController.onDialogDecline(this.controller);
            case 7: return PresentationController.onDialogContinue(this.controller);
            case 8: return PresentationController.onDialogBack(this.controller);
            case 9: return PresentationController.onDialogOk(this.controller);
            case 10: return PresentationController.onDialogSkip(this.controller);
            case 11: return PresentationController.onDialogLater(this.controller);
            case 12: return PresentationController.onDialogUpdate(this.controller);
            case 13: return PresentationController.onDialogSettings(this.controller);
            case 14: return PresentationController.onDialogLogout(this.controller);
            case 15: return PresentationController.onDialogRestart(this.controller);
            case 16: return PresentationController.onDialogHelp(this.controller);
            case 17: return PresentationController.onDialogContact(this.controller);
            // Variant 18 and any other unmatched value, including negatives, report that the
            // dialog was shown.
            default: return PresentationController.onDialogShown(this.controller);
        }
    }

    public PresentationCallable(PresentationController controller, int variant) {
        this.variant = variant;
        this.controller = controller;
    }
}
