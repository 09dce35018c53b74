/*
 * Forwards each value given to this Function1 to one of six static handlers of
 * PaymentSummaryFragment, chosen by the kind fixed at construction. Each branch casts the value to
 * the type its handler takes: message text, payment UI state, button state, action signal, 3-D
 * Secure page or 3-D Secure state. The handler's result is returned as the function's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp;

import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult;
import com.ralvirex.premiumapp3.services.PaymentController;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.PaymentSummaryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PaymentSummaryCallback implements Function1 {
  public final int kind;
  public final PaymentSummaryFragment fragment;

  public PaymentSummaryCallback(PaymentSummaryFragment paymentSummaryFragment, int i) {
    this.kind = i;
    this.fragment = paymentSummaryFragment;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    int i = this.kind;
    PaymentSummaryFragment paymentSummaryFragment = this.fragment;
    switch (i) {
      case 0:
        return PaymentSummaryFragment.onMessageReceived(paymentSummaryFragment, (String) obj);
      case 1:
        return PaymentSummaryFragment.onPaymentUiChanged(paymentSummaryFragment, (PaymentSummaryViewModel.PaymentUi) obj);
      case 2:
        return PaymentSummaryFragment.onButtonStateChanged(paymentSummaryFragment, (LoadingButton.State) obj);
      case 3:
        return PaymentSummaryFragment.onActionRequested(paymentSummaryFragment, (Unit) obj);
      case 4:
        return PaymentSummaryFragment.onThreeDSecurePageReceived(paymentSummaryFragment, (ThreeDSecureResult.ThreeDSecurePage) obj);
      // Kind 5 and every kind not matched above, negatives included, reach the 3-D Secure state
      // handler.
      default:
        return PaymentSummaryFragment.onThreeDSecureStateChanged(paymentSummaryFragment, (PaymentController.ThreeDSecureState) obj);
    }
  }
}
