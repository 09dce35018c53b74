/*
 * Holds the reporter created for a HailToAppController payment-failure dialog. Variant 0 forwards
 * it to the close handler, and any other variant forwards it to the back handler.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class HailToAppDialogCallable implements Function0 {

    public final int variant;

    public final HailToAppController$onPaymentFailed$dialogScreenReporter$1 reporter;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: return HailToAppController.onPaymentFailedClose(this.reporter);
            default: return HailToAppController.onPaymentFailedBack(this.reporter);
        }
    }

    public HailToAppDialogCallable(HailToAppController$onPaymentFailed$dialogScreenReporter$1 reporter, int variant) {
        this.variant = variant;
        this.reporter = reporter;
    }
}
