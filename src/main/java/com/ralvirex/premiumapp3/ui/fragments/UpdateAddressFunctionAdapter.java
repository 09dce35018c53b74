/*
 * Kotlin Function1 that routes each observed update-address value to one of fourteen
 * UpdateAddressFragment handlers, chosen by the id fixed at construction, and returns that
 * handler's result. The values cover save and edit flags, title and message resources, progress,
 * postcode and address text, suggestion and address lists, update type and stage state, plus three
 * Unit events for completed, cancelled and dismissed updates.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.UpdateAddressViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateAddressFunctionAdapter implements Function1 {
   /**
    * The id is final, so each instance serves one observed value.
    */
   public final int $id;
   public final UpdateAddressFragment fragment;

   public UpdateAddressFunctionAdapter(UpdateAddressFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      // A null value passes these casts, while a value of another class throws ClassCastException.
      switch (this.$id) {
         case 0:
            return UpdateAddressFragment.onSaveEnabledChanged(this.fragment, (Boolean)p1);
         case 1:
            return UpdateAddressFragment.onMessageResChanged(this.fragment, (Integer)p1);
         case 2:
            return UpdateAddressFragment.onTitleResChanged(this.fragment, (Integer)p1);
         case 3:
            return UpdateAddressFragment.onEditableChanged(this.fragment, (Boolean)p1);
         case 4:
            return UpdateAddressFragment.onProgressChanged(this.fragment, (Boolean)p1);
         case 5:
            return UpdateAddressFragment.onPostcodeChanged(this.fragment, (String)p1);
         case 6:
            return UpdateAddressFragment.onAddressTextChanged(this.fragment, (String)p1);
         case 7:
            // Cases 7 and 8 both take a raw List, and only the id tells suggestions from the
            // address list.
            return UpdateAddressFragment.onSuggestionsChanged(this.fragment, (List)p1);
         case 8:
            return UpdateAddressFragment.onAddressListChanged(this.fragment, (List)p1);
         case 9:
            return UpdateAddressFragment.onUpdateTypeChanged(this.fragment, (UpdateAddressViewModel.UpdateType)p1);
         case 10:
            return UpdateAddressFragment.onStageStateChanged(this.fragment, (UpdateAddressViewModel.StageState)p1);
         case 11:
            // Cases 11, 12 and the default all receive Unit, so only the id separates completed,
            // cancelled and dismissed.
            return UpdateAddressFragment.onUpdateCompleted(this.fragment, (Unit)p1);
         case 12:
            return UpdateAddressFragment.onUpdateCancelled(this.fragment, (Unit)p1);
         default:
            // Id 13 and any id without its own case end here as a dismissal.
            return UpdateAddressFragment.onUpdateDismissed(this.fragment, (Unit)p1);
      }
   }
}
