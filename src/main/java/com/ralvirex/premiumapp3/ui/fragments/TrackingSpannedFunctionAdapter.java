/*
 * Kotlin Function1 that updates driver text on a TrackingFragment. Id 0 passes a String to
 * onDriverNameChanged, and any other id passes a Spanned to onDriverBadgeChanged, returning the
 * handler's result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.text.Spanned;

import kotlin.jvm.functions.Function1;

public final class TrackingSpannedFunctionAdapter implements Function1 {
   public final int $id;
   public final TrackingFragment fragment;

   public TrackingSpannedFunctionAdapter(TrackingFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      switch (this.$id) {
         case 0:
            return TrackingFragment.onDriverNameChanged(this.fragment, (String)p1);
         default:
            // A plain String is not Spanned, so a String value sent to a nonzero id throws
            // ClassCastException.
            return TrackingFragment.onDriverBadgeChanged(this.fragment, (Spanned)p1);
      }
   }
}
