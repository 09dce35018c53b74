/*
 * Kotlin Function1 that, unlike the other pay-at-end adapter, holds the view model as well. It
 * passes both fragment and model along with the value, either a payment note String (id 0) or a
 * DisplayPrice (any other id).
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.PayAtEndViewModel;

import kotlin.jvm.functions.Function1;

public final class PayAtEndPriceAdapter implements Function1 {
   public final int $id;
   public final PayAtEndFragment fragment;
   /**
    * The model is fixed at construction, so each handler call works with the same
    * PayAtEndViewModel instance that was passed in.
    */
   public final PayAtEndViewModel model;

   public PayAtEndPriceAdapter(PayAtEndFragment fragment, PayAtEndViewModel model, int id) {
      this.$id = id;
      this.fragment = fragment;
      this.model = model;
   }

   @Override
   public final Object invoke(Object p1) {
      // The handler's result is returned as the function's value.
      switch (this.$id) {
         case 0:
            return PayAtEndFragment.onPaymentNoteChanged(this.fragment, this.model, (String)p1);
         default:
            return PayAtEndFragment.onDisplayPriceChanged(this.fragment, this.model, (PayAtEndViewModel.DisplayPrice)p1);
      }
   }
}
