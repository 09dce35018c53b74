/*
 * Dialog button listener that passes the dialog and the clicked button index either to
 * CreditsListFragment.onDialogClick (id 0) or, for any other id, to
 * AlertDisplayer.DefaultAlertDisplayer.a.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.DialogInterface;

import com.stripe.android.view.AlertDisplayer;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
   public final int $id;

   public DialogClickDispatcher(int id) {
      this.$id = id;
   }

   @Override
   public final void onClick(DialogInterface dialog, int sender) {
      // Both arguments are forwarded unchanged, so each handler sees exactly what the dialog
      // reported.
      switch (this.$id) {
         case 0:
            CreditsListFragment.onDialogClick(dialog, sender);
            break;
         default:
            AlertDisplayer.DefaultAlertDisplayer.a(dialog, sender);
      }
   }
}
