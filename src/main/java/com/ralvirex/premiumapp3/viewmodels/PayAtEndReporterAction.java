/*
 * Wraps one of two payment-reporting calls as a no-argument Function0, capturing the reporter and
 * the view model at construction so the call can run later.
 */
package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function0;

// Reports a failed or successful payment, selected by index.
public final class PayAtEndReporterAction implements Function0 {
    public final int index;
    /**
     * Declared as AnalyticsScreenReporter but cast to a specific reporter subtype in invoke; that
     * subtype must match the index or a ClassCastException follows.
     */
    public final AnalyticsScreenReporter reporter;
    public final PayAtEndViewModel model;

    public PayAtEndReporterAction(AnalyticsScreenReporter analyticsScreenReporter, PayAtEndViewModel payAtEndViewModel, int i) {
        this.index = i;
        this.reporter = analyticsScreenReporter;
        this.model = payAtEndViewModel;
    }

    @Override
    public final Object invoke() {
        // Index 0 reports a failed payment; any other value, negatives included, reports a
        // successful one.
        switch (this.index) {
            case 0:
                return PayAtEndViewModel.reportPaymentFailed((PayAtEndViewModel$onPaymentFailed$dialogScreenReporter$1) this.reporter, this.model);
            default:
                return PayAtEndViewModel.reportPaymentSuccessful((PayAtEndViewModel$onPaymentSuccessful$dialogScreenReporter$1) this.reporter, this.model);
        }
    }
}
