/*
 * Routes text from the add-card form fields to AddCardFragment. Each instance holds the fragment,
 * the screen binding and a kind. invoke passes both held objects plus the new String to the
 * handler that the kind selects (card number, CVV, expiry date or start date) and returns that
 * handler's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import com.ralvirex.premiumapp3.databinding.AddCardScreenBinding;

import kotlin.jvm.functions.Function1;

public final class AddCardBindingCallback implements Function1 {
  public final int kind;
  /**
   * Passed unchanged to every handler alongside the fragment.
   */
  public final AddCardScreenBinding binding;
  public final AddCardFragment fragment;

  public AddCardBindingCallback(AddCardFragment addCardFragment, AddCardScreenBinding addCardScreenBinding, int i) {
    this.kind = i;
    this.fragment = addCardFragment;
    this.binding = addCardScreenBinding;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    int i = this.kind;
    AddCardScreenBinding addCardScreenBinding = this.binding;
    AddCardFragment addCardFragment = this.fragment;
    switch (i) {
      case 0:
        return AddCardFragment.onCardNumberValueChanged(addCardFragment, addCardScreenBinding, (String) obj);
      case 1:
        return AddCardFragment.onCvvTextChanged(addCardFragment, addCardScreenBinding, (String) obj);
      case 2:
        return AddCardFragment.onExpiryDateTextChanged(addCardFragment, addCardScreenBinding, (String) obj);
      // Kind 3 and any unmatched kind go to the start-date handler.
      default:
        return AddCardFragment.onStartDateTextChanged(addCardFragment, addCardScreenBinding, (String) obj);
    }
  }
}
