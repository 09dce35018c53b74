/*
 * Forwards keyboard editor actions from nine add-card text fields to static handlers of
 * AddCardFragment, chosen by the kind fixed at construction. Each handler gets the held target
 * along with the TextView, action id and KeyEvent unchanged. Its boolean becomes the listener's
 * return value, which tells the platform whether the action was consumed.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.view.KeyEvent;
import android.widget.TextView;

public final class AddCardEditorActionListener implements TextView.OnEditorActionListener {
  public final int kind;
  /**
   * Its type is not AddCardFragment, and it is passed as is to every handler whatever the kind.
   */
  public final androidx.navigation.serialization.b_2 target;

  public AddCardEditorActionListener(androidx.navigation.serialization.b_2 target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override // android.widget.TextView.OnEditorActionListener
  public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    int i2 = this.kind;
    androidx.navigation.serialization.b_2 target = this.target;
    switch (i2) {
      case 0:
        return AddCardFragment.onCardNumberEditorAction(target, textView, i, keyEvent);
      case 1:
        return AddCardFragment.onExpiryDateEditorAction(target, textView, i, keyEvent);
      case 2:
        return AddCardFragment.onCvvEditorAction(target, textView, i, keyEvent);
      case 3:
        return AddCardFragment.onStartDateEditorAction(target, textView, i, keyEvent);
      case 4:
        return AddCardFragment.onIssueNumberEditorAction(target, textView, i, keyEvent);
      case 5:
        return AddCardFragment.onCardholderNameEditorAction(target, textView, i, keyEvent);
      case 6:
        return AddCardFragment.onPostCodeEditorAction(target, textView, i, keyEvent);
      case 7:
        return AddCardFragment.onAddressEditorAction(target, textView, i, keyEvent);
      // Kind 8 and any unmatched kind go to the city field handler.
      default:
        return AddCardFragment.onCityEditorAction(target, textView, i, keyEvent);
    }
  }
}
