/*
 * Editor-action listener that passes the text view, action id and key event to
 * UpdateAddressFragment. Id 0 uses onSearchAction and any other id uses onDoneAction.
 */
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
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // The handler's boolean is returned unchanged. Under TextView.OnEditorActionListener, true
      // marks the action as consumed, and the key event may be null when no key triggered it.
      switch (this.$id) {
         case 0:
            return UpdateAddressFragment.onSearchAction(this.fragment, view, actionId, event);
         default:
            return UpdateAddressFragment.onDoneAction(this.fragment, view, actionId, event);
      }
   }
}
