/*
 * Gives AddCardFragment three click handlers through one View.OnClickListener class. Kind 0 goes
 * to the card-detail handler, kind 1 to the skip handler and every other kind to the confirm
 * handler, and each handler receives the fragment and the clicked view.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.view.View;

public final class AddCardClickListener implements View.OnClickListener {
  public final int kind;
  public final AddCardFragment fragment;

  public AddCardClickListener(AddCardFragment addCardFragment, int i) {
    this.kind = i;
    this.fragment = addCardFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    int i = this.kind;
    AddCardFragment addCardFragment = this.fragment;
    switch (i) {
      case 0:
        AddCardFragment.onCardDetailClick(addCardFragment, view);
        return;
      case 1:
        AddCardFragment.onCardSkipClick(addCardFragment, view);
        return;
      default:
        AddCardFragment.onConfirmClick(addCardFragment, view);
        return;
    }
  }
}
