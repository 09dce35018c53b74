/*
 * Kotlin Function1 that routes each observed tracking value to one of thirty further
 * TrackingFragment handlers, chosen by id, and returns that handler's result. It covers addresses,
 * vendor and instructions, stage and job status, driver cards and picture, rewards text, the share
 * intent, prices, pay-in-taxi details, bottom-sheet peek height and state, and job and stage text.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;

import com.ralvirex.premiumapp3.feeddata.BookingContent;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;

public final class TrackingMiscFunctionAdapter implements Function1 {
   public final int $id;
   /**
    * The fragment is passed to each handler because the handlers are static.
    */
   public final TrackingFragment fragment;

   public TrackingMiscFunctionAdapter(TrackingFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      // A null value passes any of these casts, while a value of another class throws
      // ClassCastException.
      switch (this.$id) {
         case 0:
            return TrackingFragment.onPayAtEndVisibilityChanged(this.fragment, (Boolean)p1);
         case 1:
            return TrackingFragment.onInstructionsChanged(this.fragment, (Triple)p1);
         case 2:
            return TrackingFragment.onBackgroundColourChanged(this.fragment, (Integer)p1);
         case 3:
            return TrackingFragment.onVendorChanged(this.fragment, (Triple)p1);
         case 4:
            return TrackingFragment.onPickupAddressChanged(this.fragment, (String)p1);
         case 5:
            // Cases 5 and 6 each take a raw Pair for their via address, and its component types
            // are checked only by the handler.
            return TrackingFragment.onVia1AddressChanged(this.fragment, (Pair)p1);
         case 6:
            return TrackingFragment.onVia2AddressChanged(this.fragment, (Pair)p1);
         case 7:
            return TrackingFragment.onDestinationChanged(this.fragment, (String)p1);
         case 8:
            return TrackingFragment.onShareVisibilityChanged(this.fragment, (Boolean)p1);
         case 9:
            return TrackingFragment.onSelectedStageChanged(this.fragment, (BookingContent.StageType)p1);
         case 10:
            return TrackingFragment.onJobStatusChanged(this.fragment, (Pair)p1);
         case 11:
            return TrackingFragment.onStagesPillVisibilityChanged(this.fragment, (Boolean)p1);
         case 12:
            return TrackingFragment.onDriverCardDispatchedVisibilityChanged(this.fragment, (Boolean)p1);
         case 13:
            return TrackingFragment.onVehicleLoadingChanged(this.fragment, (Boolean)p1);
         case 14:
            return TrackingFragment.onDriverCardPobVisibilityChanged(this.fragment, (Boolean)p1);
         case 15:
            return TrackingFragment.onBookingPaddingChanged(this.fragment, (Triple)p1);
         case 16:
            // CharSequence accepts both a String and a styled span text, so rewards text can carry
            // formatting.
            return TrackingFragment.onRewardsTextChanged(this.fragment, (CharSequence)p1);
         case 17:
            return TrackingFragment.onShareIntentChanged(this.fragment, (Intent)p1);
         case 18:
            return TrackingFragment.onTotalPriceChanged(this.fragment, (Pair)p1);
         case 19:
            return TrackingFragment.onTipDetailChanged(this.fragment, (Pair)p1);
         case 20:
            return TrackingFragment.onCancelVisibilityChanged(this.fragment, (Boolean)p1);
         case 21:
            return TrackingFragment.onPayInTaxiDetailChanged(this.fragment, (Pair)p1);
         case 22:
            return TrackingFragment.onRebookVisibilityChanged(this.fragment, (Boolean)p1);
         case 23:
            return TrackingFragment.onPayInTaxiVisibilityChanged(this.fragment, (Boolean)p1);
         case 24:
            return TrackingFragment.onDriverPictureChanged(this.fragment, (Bitmap)p1);
         case 25:
            return TrackingFragment.onPeekHeightChanged(this.fragment, (Integer)p1);
         case 26:
            // Cases 25 and 26 both take an Integer, and only the id tells peek height from sheet
            // state.
            return TrackingFragment.onSheetStateChanged(this.fragment, (Integer)p1);
         case 27:
            return TrackingFragment.onJobIdChanged(this.fragment, (String)p1);
         case 28:
            return TrackingFragment.onStageTitleChanged(this.fragment, (String)p1);
         default:
            // Id 29 and any id without its own case end here.
            return TrackingFragment.onStageMessageChanged(this.fragment, (String)p1);
      }
   }
}
