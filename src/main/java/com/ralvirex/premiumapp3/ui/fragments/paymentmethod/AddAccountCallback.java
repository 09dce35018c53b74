/*
 * Dispatches values to one of six static AddAccountFragment handlers, chosen by the kind fixed at
 * construction: a message, a loading flag, an action signal, a visibility flag, a tint or a
 * colour. invoke casts the value to the branch's type and returns the handler's result, so a value
 * of the wrong type throws ClassCastException when it is delivered.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.content.res.ColorStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddAccountCallback implements Function1 {
  public final int kind;
  public final AddAccountFragment fragment;

  public AddAccountCallback(AddAccountFragment addAccountFragment, int i) {
    this.kind = i;
    this.fragment = addAccountFragment;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    int i = this.kind;
    AddAccountFragment addAccountFragment = this.fragment;
    switch (i) {
      case 0:
        return AddAccountFragment.onMessageReceived(addAccountFragment, (String) obj);
      case 1:
        return AddAccountFragment.onLoadingChanged(addAccountFragment, (Boolean) obj);
      case 2:
        return AddAccountFragment.onActionRequested(addAccountFragment, (Unit) obj);
      case 3:
        return AddAccountFragment.onVisibilityChanged(addAccountFragment, (Boolean) obj);
      case 4:
        return AddAccountFragment.onTintChanged(addAccountFragment, (ColorStateList) obj);
      // Kind 5 and every unmatched kind expect a boxed Integer colour.
      default:
        return AddAccountFragment.onColourChanged(addAccountFragment, (Integer) obj);
    }
  }
}
