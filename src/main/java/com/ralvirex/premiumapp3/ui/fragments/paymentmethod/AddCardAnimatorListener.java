/*
 * Lets one listener class drive eight different animations on AddCardFragment. The kind chosen at
 * construction decides which static handler receives each ValueAnimator frame, and the handler
 * gets the animator itself, so this class holds no animation state. Each animator needs its own
 * instance with the matching kind, since attaching one instance to two animators sends both to the
 * same handler.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.animation.ValueAnimator;

public final class AddCardAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  public final int kind;
  public final AddCardFragment fragment;

  public AddCardAnimatorListener(AddCardFragment addCardFragment, int i) {
    this.kind = i;
    this.fragment = addCardFragment;
  }

  @Override // android.animation.ValueAnimator.AnimatorUpdateListener
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    int i = this.kind;
    AddCardFragment addCardFragment = this.fragment;
    switch (i) {
      case 0:
        AddCardFragment.onOptionalContainerAnimationUpdate(addCardFragment, valueAnimator);
        return;
      case 1:
        AddCardFragment.onOptionalHeightAnimationUpdate(addCardFragment, valueAnimator);
        return;
      case 2:
        AddCardFragment.onCardDetailsAnimationUpdate(addCardFragment, valueAnimator);
        return;
      case 3:
        AddCardFragment.onCardTypeMarginAnimationUpdate(addCardFragment, valueAnimator);
        return;
      case 4:
        AddCardFragment.onHintTextAlphaUpdate(addCardFragment, valueAnimator);
        return;
      case 5:
        AddCardFragment.onAccountsWrapperFadeUpdate(addCardFragment, valueAnimator);
        return;
      case 6:
        AddCardFragment.onAccountsWrapperAnimationUpdate(addCardFragment, valueAnimator);
        return;
      // Kind 7 and any kind not matched above go to the hint-text fade handler.
      default:
        AddCardFragment.onHintTextFadeUpdate(addCardFragment, valueAnimator);
        return;
    }
  }
}
