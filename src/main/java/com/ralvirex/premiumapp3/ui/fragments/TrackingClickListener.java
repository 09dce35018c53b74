/*
 * One click listener class serves the tracking screen's buttons. The id given at construction
 * picks which of fourteen static TrackingFragment handlers receives the fragment and the clicked
 * view, covering footer, via and drop-off locations, rebook, the two cancel buttons, the two share
 * buttons, the dispatched and POB call buttons, my location, tip-and-rate and pickup location.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class TrackingClickListener implements View.OnClickListener {
   public final int $id;
   /**
    * The fragment is passed to every handler because the handlers are static.
    */
   public final TrackingFragment fragment;

   public TrackingClickListener(TrackingFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View p1) {
      // Every case ends in break. Without it, one click would also run the next handler in the
      // list.
      switch (this.$id) {
         case 0:
            TrackingFragment.onFooterClick(this.fragment, p1);
            break;
         case 1:
            TrackingFragment.onVia1LocationClick(this.fragment, p1);
            break;
         case 2:
            TrackingFragment.onVia2LocationClick(this.fragment, p1);
            break;
         case 3:
            TrackingFragment.onDropOffLocationClick(this.fragment, p1);
            break;
         case 4:
            TrackingFragment.onRebookClick(this.fragment, p1);
            break;
         case 5:
            // Cases 5 and 6 reach different cancel handlers, and only the id decides which one a
            // view triggers.
            TrackingFragment.onCancelBottomClick(this.fragment, p1);
            break;
         case 6:
            TrackingFragment.onCancelTopClick(this.fragment, p1);
            break;
         case 7:
            // The same applies to cases 7 and 8 for the two share handlers.
            TrackingFragment.onShareBookingClick(this.fragment, p1);
            break;
         case 8:
            TrackingFragment.onShareButtonClick(this.fragment, p1);
            break;
         case 9:
            TrackingFragment.onCallDispatchedClick(this.fragment, p1);
            break;
         case 10:
            TrackingFragment.onCallPobClick(this.fragment, p1);
            break;
         case 11:
            TrackingFragment.onMyLocationClick(this.fragment, p1);
            break;
         case 12:
            TrackingFragment.onTipAndRateClick(this.fragment, p1);
            break;
         default:
            // Id 13 and any id without its own case open the pickup location handler.
            TrackingFragment.onPickupLocationClick(this.fragment, p1);
      }
   }
}
