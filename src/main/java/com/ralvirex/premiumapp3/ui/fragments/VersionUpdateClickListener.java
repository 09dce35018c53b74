/*
 * Click listener for the version-update screen that passes the clicked view to
 * VersionUpdateFragment. Id 0 triggers onUpdateClick, and any other id triggers onLaterClick.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class VersionUpdateClickListener implements View.OnClickListener {
   public final int $id;
   public final VersionUpdateFragment fragment;

   public VersionUpdateClickListener(VersionUpdateFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View p1) {
      // Any id other than 0 counts as "later", so an unexpected id never starts an update.
      switch (this.$id) {
         case 0:
            VersionUpdateFragment.onUpdateClick(this.fragment, p1);
            break;
         default:
            VersionUpdateFragment.onLaterClick(this.fragment, p1);
      }
   }
}
