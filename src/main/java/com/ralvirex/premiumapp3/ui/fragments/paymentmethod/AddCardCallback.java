/*
 * Adapts twenty AddCardFragment handlers to Kotlin Function1, with the kind given at construction
 * fixing which handler an instance calls. invoke casts its argument to that handler's type and
 * returns the handler's result, so the kind must match the values fed in or the cast fails with
 * ClassCastException on the first one. Several kinds share an argument type (Boolean for 0, 3, 8,
 * 14, 16, 17 and 18; Map for 9 and 13). A wrong kind of the same type therefore passes the cast
 * and silently drives the wrong handler.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import com.ralvirex.premiumapp3.services.data.CountryEntry;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddCardCallback implements Function1 {
  public final int kind;
  public final AddCardFragment fragment;

  public AddCardCallback(AddCardFragment addCardFragment, int i) {
    this.kind = i;
    this.fragment = addCardFragment;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    int i = this.kind;
    AddCardFragment addCardFragment = this.fragment;
    switch (i) {
      case 0:
        return AddCardFragment.onShouldHideToastChanged(addCardFragment, (Boolean) obj);
      case 1:
        return AddCardFragment.onCustomPayModelLoaded(addCardFragment, (AddCardViewModel.CustomPayModel) obj);
      case 2:
        return AddCardFragment.onStatesLoaded(addCardFragment, (String[]) obj);
      case 3:
        return AddCardFragment.onCountryVisibilityChanged(addCardFragment, (Boolean) obj);
      case 4:
        return AddCardFragment.onCardStyleChanged(addCardFragment, (AddCardViewModel.CardStyle) obj);
      case 5:
        return AddCardFragment.onCardTitleChanged(addCardFragment, (String) obj);
      case 6:
        return AddCardFragment.onLightBackgroundColourChanged(addCardFragment, (Integer) obj);
      case 7:
        return AddCardFragment.onDarkBackgroundColourChanged(addCardFragment, (Integer) obj);
      case 8:
        return AddCardFragment.onCardSkipVisibilityChanged(addCardFragment, (Boolean) obj);
      case 9:
        return AddCardFragment.onTextMapChanged(addCardFragment, (Map) obj);
      // Pair and Map are raw here, so these casts do not check element types, and a mismatch only
      // shows up inside the handler.
      case 10:
        return AddCardFragment.onTravelAccountsChanged(addCardFragment, (Pair) obj);
      case 11:
        return AddCardFragment.onHideKeyboardRequested(addCardFragment, (Unit) obj);
      case 12:
        return AddCardFragment.onCountryEntryChanged(addCardFragment, (CountryEntry) obj);
      case 13:
        return AddCardFragment.onCardDetailVisibilityChanged(addCardFragment, (Map) obj);
      case 14:
        return AddCardFragment.onFadeToggled(addCardFragment, (Boolean) obj);
      case 15:
        return AddCardFragment.onPostCodeSetupChanged(addCardFragment, (AddCardViewModel.PostCodeSetup) obj);
      case 16:
        return AddCardFragment.onPayPalWebViewVisibilityChanged(addCardFragment, (Boolean) obj);
      case 17:
        return AddCardFragment.onCustomWebViewVisibilityChanged(addCardFragment, (Boolean) obj);
      case 18:
        return AddCardFragment.onWebViewCoverVisibilityChanged(addCardFragment, (Boolean) obj);
      // Kind 19 and any unmatched kind expect a PayPalModel.
      default:
        return AddCardFragment.onPayPalModelLoaded(addCardFragment, (AddCardViewModel.PayPalModel) obj);
    }
  }
}
