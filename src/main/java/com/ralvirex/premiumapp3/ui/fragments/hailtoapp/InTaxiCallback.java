/*
 * Adapts two InTaxiFragment handlers to Kotlin Function1. Kind 0 sends a Boolean to
 * onLoadingChanged, any other kind sends it to onVisibilityChanged, and invoke returns whatever
 * that handler returns.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp;

import kotlin.jvm.functions.Function1;

public final class InTaxiCallback implements Function1 {
  public final int kind;
  public final InTaxiFragment fragment;

  public InTaxiCallback(InTaxiFragment inTaxiFragment, int i) {
    this.kind = i;
    this.fragment = inTaxiFragment;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    int i = this.kind;
    InTaxiFragment inTaxiFragment = this.fragment;
    switch (i) {
      case 0:
        // The Boolean cast throws ClassCastException if the emitted value has another type.
        return InTaxiFragment.onLoadingChanged(inTaxiFragment, (Boolean) obj);
      default:
        return InTaxiFragment.onVisibilityChanged(inTaxiFragment, (Boolean) obj);
    }
  }
}
