/*
 * Holds a dialog reporter, a SelectPaymentViewModel, a list position and the payment-methods
 * content, and when invoked as a no-argument Kotlin function hands all four to one of two static
 * swipe-remove actions of the view model, returning that action's result.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;

import kotlin.jvm.functions.Function0;

public final class SelectPaymentRemoveInvoker implements Function0 {
    public final int caseId;
    public final SelectPaymentViewModel$onSwipeRemovePayAtEnd$dialogScreenReporter$1 reporter;
    public final SelectPaymentViewModel viewModel;
    public final int position;
    public final GetPaymentMethodsContent content;

    /**
     * Position and caseId are both ints, so swapping them at a call site still compiles and only
     * misbehaves at run time.
     */
    public SelectPaymentRemoveInvoker(SelectPaymentViewModel$onSwipeRemovePayAtEnd$dialogScreenReporter$1 reporter, SelectPaymentViewModel selectPaymentViewModel, int position, GetPaymentMethodsContent getPaymentMethodsContent, int caseId) {
        this.caseId = caseId;
        this.reporter = reporter;
        this.viewModel = selectPaymentViewModel;
        this.position = position;
        this.content = getPaymentMethodsContent;
    }

    @Override
    public final Object invoke() {
        // Case 0 runs the first action and any other number runs the second; both receive the same
        // four stored values.
        switch (this.caseId) {
            case 0: {
                int position = this.position;
                GetPaymentMethodsContent content = this.content;
                return SelectPaymentViewModel.onSwipeRemovePayAtEndFirstAction(this.reporter, this.viewModel, position, content);
            }
            default: {
                int position = this.position;
                GetPaymentMethodsContent content = this.content;
                return SelectPaymentViewModel.onSwipeRemovePayAtEndSecondAction(this.reporter, this.viewModel, position, content);
            }
        }
    }
}
