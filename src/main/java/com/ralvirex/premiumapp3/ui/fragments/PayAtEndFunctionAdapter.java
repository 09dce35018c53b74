/*
 * Kotlin Function1 that routes each observed pay-at-end value to one of eighteen PayAtEndFragment
 * handlers, chosen by the id fixed at construction. Each handler receives the fragment and the
 * value cast to its expected type, and its result is returned. The values range from strings,
 * flags and colours to bitmaps, window insets, tip pairs, and 3-D Secure page and state objects.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;

import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult;
import com.ralvirex.premiumapp3.models.WindowInsets;
import com.ralvirex.premiumapp3.services.PaymentController;
import com.ralvirex.premiumapp3.viewmodels.PayAtEndViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PayAtEndFunctionAdapter implements Function1 {
   /**
    * The id is final, so each instance carries one value stream for its whole life.
    */
   public final int $id;
   public final PayAtEndFragment fragment;

   public PayAtEndFunctionAdapter(PayAtEndFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      // A null value passes any of these casts unchanged, while a value of the wrong class throws
      // ClassCastException.
      switch (this.$id) {
         case 0:
            return PayAtEndFragment.onMessageChanged(this.fragment, (String)p1);
         case 1:
            // The Pair is raw, so its component types are checked only inside onTipChanged.
            return PayAtEndFragment.onTipChanged(this.fragment, (Pair)p1);
         case 2:
            return PayAtEndFragment.onLoadingChanged(this.fragment, (Boolean)p1);
         case 3:
            return PayAtEndFragment.onTitleColourChanged(this.fragment, (Integer)p1);
         case 4:
            // Cases 4 and 10 both receive Unit, and only the id tells a completed payment from a
            // retry.
            return PayAtEndFragment.onPaymentCompleted(this.fragment, (Unit)p1);
         case 5:
            return PayAtEndFragment.onButtonEnabledChanged(this.fragment, (Boolean)p1);
         case 6:
            return PayAtEndFragment.onLogoChanged(this.fragment, (Bitmap)p1);
         case 7:
            return PayAtEndFragment.onSpinnerVisibilityChanged(this.fragment, (Boolean)p1);
         case 8:
            return PayAtEndFragment.onErrorMessageChanged(this.fragment, (String)p1);
         case 9:
            return PayAtEndFragment.onDisplayPaymentChanged(this.fragment, (PayAtEndViewModel.DisplayPayment)p1);
         case 10:
            return PayAtEndFragment.onPaymentRetried(this.fragment, (Unit)p1);
         case 11:
            // The 3-D Secure page here and the 3-D Secure state in case 14 are separate value
            // types with separate handlers.
            return PayAtEndFragment.onThreeDSecurePageChanged(this.fragment, (ThreeDSecureResult.ThreeDSecurePage)p1);
         case 12:
            return PayAtEndFragment.onWindowInsetsChanged(this.fragment, (WindowInsets)p1);
         case 13:
            return PayAtEndFragment.onAmountChanged(this.fragment, (String)p1);
         case 14:
            return PayAtEndFragment.onThreeDSecureStateChanged(this.fragment, (PaymentController.ThreeDSecureState)p1);
         case 15:
            return PayAtEndFragment.onDisplayTipChanged(this.fragment, (PayAtEndViewModel.DisplayTip)p1);
         case 16:
            return PayAtEndFragment.onCardVisibilityChanged(this.fragment, (Boolean)p1);
         default:
            // Id 17 and any id without its own case end here. A new handler needs its own case, or
            // its values reach onReceiptTextChanged and fail the String cast unless they are
            // strings.
            return PayAtEndFragment.onReceiptTextChanged(this.fragment, (String)p1);
      }
   }
}
