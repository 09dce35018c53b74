/*
 * Lets one Function1 class serve ten SelectPaymentFragment handlers, with each instance bound to a
 * single handler by the kind fixed at construction. invoke casts the incoming object to that
 * handler's type and returns the handler's result, so a value of the wrong class throws
 * ClassCastException when it is delivered.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feeddata.PaymentMethod;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel;

import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;

public final class SelectPaymentCallback implements Function1 {
  public final int kind;
  public final SelectPaymentFragment fragment;

  public SelectPaymentCallback(SelectPaymentFragment selectPaymentFragment, int i) {
    this.kind = i;
    this.fragment = selectPaymentFragment;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    int i = this.kind;
    SelectPaymentFragment selectPaymentFragment = this.fragment;
    switch (i) {
      case 0:
        return SelectPaymentFragment.onPaymentMethodSelected(selectPaymentFragment, (PaymentMethod) obj);
      case 1:
        return SelectPaymentFragment.onButtonStateChanged(selectPaymentFragment, (LoadingButton.State) obj);
      case 2:
        return SelectPaymentFragment.onLoadingChanged(selectPaymentFragment, (Boolean) obj);
      case 3:
        return SelectPaymentFragment.onPaymentMethodsLoaded(selectPaymentFragment, (GetPaymentMethodsContent) obj);
      case 4:
        // List, and the Triple and Pair below, are raw types, so these casts check only the
        // container class and not its contents.
        return SelectPaymentFragment.onItemsChanged(selectPaymentFragment, (List) obj);
      case 5:
        return SelectPaymentFragment.onDetailsChanged(selectPaymentFragment, (Triple) obj);
      case 6:
        return SelectPaymentFragment.onVisibilityChanged(selectPaymentFragment, (Boolean) obj);
      case 7:
        return SelectPaymentFragment.onSelectionChanged(selectPaymentFragment, (Pair) obj);
      case 8:
        return SelectPaymentFragment.onHailToAppUiChanged(selectPaymentFragment, (SelectPaymentViewModel.HailToAppUi) obj);
      // Kind 9 and any unmatched kind take a Boolean, as do kinds 2 and 6. A kind mixed up among
      // those three passes the cast and reaches the wrong handler.
      default:
        return SelectPaymentFragment.onEnabledChanged(selectPaymentFragment, (Boolean) obj);
    }
  }
}
