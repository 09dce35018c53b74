package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

/**
 * Id 0 forwards to the address focus handler and any other id to the postcode one. hasFocus is
 * true when focus is gained.
 */
public final class UpdateAddressFocusListener implements View.OnFocusChangeListener {
   public final int $id;
   public final UpdateAddressFragment fragment;

   public UpdateAddressFocusListener(UpdateAddressFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch (this.$id) {
         case 0:
            UpdateAddressFragment.onAddressFocusChanged(this.fragment, view, hasFocus);
            break;
         default:
            UpdateAddressFragment.onPostcodeFocusChanged(this.fragment, view, hasFocus);
      }
   }
}
