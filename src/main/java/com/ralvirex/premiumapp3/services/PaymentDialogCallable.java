/*
 * Binds a dialog reporter, a PresentationController and a PaymentMethod for the default-payment
 * dialog. Variant 0 runs the confirm path, and any other variant runs the cancel path. Both paths
 * receive the same three values, so the confirm and cancel callbacks for a dialog can share one
 * reporter and one method.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.feeddata.PaymentMethod;

import kotlin.jvm.functions.Function0;

public final class PaymentDialogCallable implements Function0 {

    public final int variant;

    public final PresentationController$showDefaultPaymentDialog$dialogScreenReporter$1 reporter;

    public final PresentationController controller;

    public final PaymentMethod method;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: return PresentationController.onDefaultPaymentConfirm(this.reporter, this.controller, this.method);
            default: return PresentationController.onDefaultPaymentCancel(this.reporter, this.controller, this.method);
        }
    }

    /**
     * All three references are captured when the dialog is built. The method passed here is the
     * one confirmed or cancelled later, even if the user's selection changes meanwhile.
     */
    public PaymentDialogCallable(PresentationController$showDefaultPaymentDialog$dialogScreenReporter$1 reporter, PresentationController controller, PaymentMethod method, int variant) {
        this.variant = variant;
        this.reporter = reporter;
        this.controller = controller;
        this.method = method;
    }
}
