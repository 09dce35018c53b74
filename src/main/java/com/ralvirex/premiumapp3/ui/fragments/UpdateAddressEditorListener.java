package com.ralvirex.premiumapp3.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class UpdateAddressEditorListener implements TextView.OnEditorActionListener {
   public final int $id;
   public final UpdateAddressFragment fragment;

   public UpdateAddressEditorListener(UpdateAddressFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final boolean onEditorAction(TextView p1, int p2, KeyEvent p3) {
      switch (this.$id) {
         case 0:
            return UpdateAddressFragment.onSearchAction(this.fragment, p1, p2, p3);
         default:
            return UpdateAddressFragment.onDoneAction(this.fragment, p1, p2, p3);
      }
   }
}
