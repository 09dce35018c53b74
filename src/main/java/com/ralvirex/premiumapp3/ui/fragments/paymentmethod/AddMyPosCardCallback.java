/*
 * Connects two AddMyPosCardFragment handlers to Kotlin Function1. Kind 0 passes an Intent to
 * onLaunchRequested, every other kind passes a Boolean to onLoadingChanged, and invoke returns the
 * handler's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.content.Intent;

import kotlin.jvm.functions.Function1;

public final class AddMyPosCardCallback implements Function1 {
  public final int kind;
  public final AddMyPosCardFragment fragment;

  public AddMyPosCardCallback(AddMyPosCardFragment addMyPosCardFragment, int i) {
    this.kind = i;
    this.fragment = addMyPosCardFragment;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    int i = this.kind;
    AddMyPosCardFragment addMyPosCardFragment = this.fragment;
    switch (i) {
      case 0:
        return AddMyPosCardFragment.onLaunchRequested(addMyPosCardFragment, (Intent) obj);
      default:
        return AddMyPosCardFragment.onLoadingChanged(addMyPosCardFragment, (Boolean) obj);
    }
  }
}
