/*
 * Kotlin one-argument function that passes its argument to a static BookingConfirmationFragment
 * handler chosen by id and returns that handler's result. Id 0 takes a loaded GetGoogleRoute, and
 * any other id takes a String for popToNewBooking.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.feed.GetGoogleRoute;

import kotlin.jvm.functions.Function1;

public final class BookingConfirmationFunctionAdapter implements Function1 {
   public final int $id;
   public final BookingConfirmationFragment fragment;

   public BookingConfirmationFunctionAdapter(BookingConfirmationFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      // A null argument passes either cast unchanged, while a value of the wrong type throws
      // ClassCastException.
      switch (this.$id) {
         case 0:
            return BookingConfirmationFragment.onRouteLoaded(this.fragment, (GetGoogleRoute)p1);
         default:
            return BookingConfirmationFragment.popToNewBooking(this.fragment, (String)p1);
      }
   }
}
