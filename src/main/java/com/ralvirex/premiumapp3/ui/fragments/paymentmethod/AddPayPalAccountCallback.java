/*
 * Maps the kind given at construction to one of four AddPayPalAccountFragment handlers: a loading
 * flag, loaded URLs, an action signal or a visibility flag. invoke casts its argument to that
 * handler's type before returning the handler's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddPayPalAccountViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddPayPalAccountCallback implements Function1 {
  public final int kind;
  public final AddPayPalAccountFragment fragment;

  public AddPayPalAccountCallback(AddPayPalAccountFragment addPayPalAccountFragment, int i) {
    this.kind = i;
    this.fragment = addPayPalAccountFragment;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    int i = this.kind;
    AddPayPalAccountFragment addPayPalAccountFragment = this.fragment;
    switch (i) {
      case 0:
        return AddPayPalAccountFragment.onLoadingChanged(addPayPalAccountFragment, (Boolean) obj);
      case 1:
        return AddPayPalAccountFragment.onUrlsLoaded(addPayPalAccountFragment, (AddPayPalAccountViewModel.Urls) obj);
      case 2:
        return AddPayPalAccountFragment.onActionRequested(addPayPalAccountFragment, (Unit) obj);
      // Kind 3 and any unmatched kind go here. Kinds 0 and 3 both take a Boolean, so swapping them
      // would not fail a cast.
      default:
        return AddPayPalAccountFragment.onVisibilityChanged(addPayPalAccountFragment, (Boolean) obj);
    }
  }
}
