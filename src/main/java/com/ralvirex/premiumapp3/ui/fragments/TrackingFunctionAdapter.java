/*
 * Kotlin Function1 that routes each observed tracking value to one of thirty TrackingFragment
 * handlers, chosen by the id fixed at construction, and returns that handler's result. The values
 * include driver rating and details, visibility flags for several views, colours and tints, window
 * insets, pickup date, payment, cost and promo data, and cancellation state, each cast to the type
 * its handler expects.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import com.ralvirex.premiumapp3.models.WindowInsets;
import com.ralvirex.premiumapp3.viewmodels.TrackingViewModel;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;

public final class TrackingFunctionAdapter implements Function1 {
   /**
    * The id is final, so each instance handles exactly one observed value stream.
    */
   public final int $id;
   public final TrackingFragment fragment;

   public TrackingFunctionAdapter(TrackingFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      // A null value passes any of these casts, while a value of another class throws
      // ClassCastException.
      switch (this.$id) {
         case 0:
            return TrackingFragment.onDriverRatingChanged(this.fragment, (String)p1);
         case 1:
            return TrackingFragment.onDriverRatingVisibilityChanged(this.fragment, (Boolean)p1);
         case 2:
            return TrackingFragment.onMyLocationVisibilityChanged(this.fragment, (Boolean)p1);
         case 3:
            return TrackingFragment.onVehicleDetailsChanged(this.fragment, (String)p1);
         case 4:
            return TrackingFragment.onDriverDetailsVisibilityChanged(this.fragment, (Boolean)p1);
         case 5:
            return TrackingFragment.onFooterVisibilityChanged(this.fragment, (Boolean)p1);
         case 6:
            // Integer casts do not unbox, so null reaches the handler unchanged.
            return TrackingFragment.onStarRatingChanged(this.fragment, (Integer)p1);
         case 7:
            return TrackingFragment.onJobStatusColourChanged(this.fragment, (Integer)p1);
         case 8:
            return TrackingFragment.onRateButtonColorChanged(this.fragment, (ColorStateList)p1);
         case 9:
            return TrackingFragment.onRateButtonLabelChanged(this.fragment, (Integer)p1);
         case 10:
            return TrackingFragment.onWindowInsetsChanged(this.fragment, (WindowInsets)p1);
         case 11:
            return TrackingFragment.onRateButtonVisibilityChanged(this.fragment, (Boolean)p1);
         case 12:
            return TrackingFragment.onDividerVisibilityChanged(this.fragment, (Boolean)p1);
         case 13:
            return TrackingFragment.onRateButtonTextColourChanged(this.fragment, (Integer)p1);
         case 14:
            return TrackingFragment.onCancelFabChanged(this.fragment, (Boolean)p1);
         case 15:
            return TrackingFragment.onAccentColourChanged(this.fragment, (Integer)p1);
         case 16:
            return TrackingFragment.onRewardsGiftTintChanged(this.fragment, (ColorStateList)p1);
         case 17:
            // Pair is raw here, so its component types go unchecked until the handler reads them.
            return TrackingFragment.onPickupDateChanged(this.fragment, (Pair)p1);
         case 18:
            return TrackingFragment.onVehicleDetailTextChanged(this.fragment, (String)p1);
         case 19:
            return TrackingFragment.onPaymentDetailChanged(this.fragment, (TrackingViewModel.PaymentDetailState)p1);
         case 20:
            // Cases 20 and 22 both take a cost-detail Pair. Only the registered id decides whether
            // onCostDetailChanged or onCostDetailEuroChanged runs.
            return TrackingFragment.onCostDetailChanged(this.fragment, (Pair)p1);
         case 21:
            return TrackingFragment.onExpandedTransitionChanged(this.fragment, (Boolean)p1);
         case 22:
            return TrackingFragment.onCostDetailEuroChanged(this.fragment, (Pair)p1);
         case 23:
            return TrackingFragment.onBookingDetailLabelChanged(this.fragment, (Pair)p1);
         case 24:
            return TrackingFragment.onGradientBackgroundChanged(this.fragment, (Pair)p1);
         case 25:
            // Cases 25 and 27 both take PromoData, split the same way between the plain and Euro
            // handlers.
            return TrackingFragment.onPromoChanged(this.fragment, (TrackingViewModel.PromoData)p1);
         case 26:
            return TrackingFragment.onShareFabChanged(this.fragment, (Boolean)p1);
         case 27:
            return TrackingFragment.onPromoEuroChanged(this.fragment, (TrackingViewModel.PromoData)p1);
         case 28:
            // Triple is raw as well, so a Triple with the wrong parts still passes this cast.
            return TrackingFragment.onCancellationProcessingChanged(this.fragment, (Triple)p1);
         default:
            // Id 29 and any id without its own case end here.
            return TrackingFragment.onDeferredDetailChanged(this.fragment, (Triple)p1);
      }
   }
}
