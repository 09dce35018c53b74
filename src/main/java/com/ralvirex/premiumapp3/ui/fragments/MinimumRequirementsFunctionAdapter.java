/*
 * Kotlin Function1 that forwards observed minimum-requirements values to
 * MinimumRequirementsFragment. Id 0 takes a ColorStateList tint, id 1 a Unit update event, and any
 * other id a Unit reset event.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MinimumRequirementsFunctionAdapter implements Function1 {
   public final int $id;
   public final MinimumRequirementsFragment fragment;

   public MinimumRequirementsFunctionAdapter(MinimumRequirementsFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      // Each handler's return value becomes the function's result.
      switch (this.$id) {
         case 0:
            return MinimumRequirementsFragment.onRequirementTintChanged(this.fragment, (ColorStateList)p1);
         case 1:
            // Unit values carry no data, so for ids 1 and up the call itself is the event.
            return MinimumRequirementsFragment.onRequirementsUpdated(this.fragment, (Unit)p1);
         default:
            return MinimumRequirementsFragment.onRequirementsReset(this.fragment, (Unit)p1);
      }
   }
}
