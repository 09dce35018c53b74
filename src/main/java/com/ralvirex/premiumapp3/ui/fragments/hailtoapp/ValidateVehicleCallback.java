/*
 * Serves four ValidateVehicleFragment callbacks with one Function1 class. The kind given to the
 * constructor picks the handler for input text, an action signal, a message or a button state, and
 * invoke casts its argument to that handler's type and returns the handler's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp;

import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValidateVehicleCallback implements Function1 {
  public final int kind;
  public final ValidateVehicleFragment fragment;

  public ValidateVehicleCallback(ValidateVehicleFragment validateVehicleFragment, int i) {
    this.kind = i;
    this.fragment = validateVehicleFragment;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    int i = this.kind;
    ValidateVehicleFragment validateVehicleFragment = this.fragment;
    switch (i) {
      case 0:
        return ValidateVehicleFragment.onInputTextChanged(validateVehicleFragment, (CharSequence) obj);
      case 1:
        return ValidateVehicleFragment.onActionRequested(validateVehicleFragment, (Unit) obj);
      case 2:
        return ValidateVehicleFragment.onMessageReceived(validateVehicleFragment, (String) obj);
      // Kind 3 and any unmatched kind expect a LoadingButton.State.
      default:
        return ValidateVehicleFragment.onButtonStateChanged(validateVehicleFragment, (LoadingButton.State) obj);
    }
  }
}
