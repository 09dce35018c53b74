/*
 * Kotlin Function1 that routes each observed meeting-point value to one of ten
 * MeetingPointFragment handlers, chosen by the id fixed at construction, and returns that
 * handler's result. The values include the selected index, address, tint, marker colour, map
 * movement state, padding, zoom and the meeting point list, plus a Unit event that asks for a
 * camera reset.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular;
import com.ralvirex.premiumapp3.viewmodels.MeetingPointViewModel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MeetingPointFunctionAdapter implements Function1 {
   public final int $id;
   /**
    * The fragment receives every forwarded value and is passed explicitly because the handlers are
    * static.
    */
   public final MeetingPointFragment fragment;

   public MeetingPointFunctionAdapter(MeetingPointFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      // Ids 0 through 8 each have a case, and anything else falls to the default.
      switch (this.$id) {
         case 0:
            // Number.intValue unboxes here, so a null p1 throws NullPointerException, and a Double
            // such as 3.7 becomes 3.
            return MeetingPointFragment.onSelectedIndexChanged(this.fragment, ((Number)p1).intValue());
         case 1:
            return MeetingPointFragment.onAddressChanged(this.fragment, (AppAddress)p1);
         case 2:
            return MeetingPointFragment.onTintChanged(this.fragment, (ColorStateList)p1);
         case 3:
            // Unlike case 0, this Integer cast lets null through to the handler.
            return MeetingPointFragment.onMarkerColourChanged(this.fragment, (Integer)p1);
         case 4:
            // The Unit value carries no data, and the call itself is the reset signal.
            return MeetingPointFragment.onCameraResetRequested(this.fragment, (Unit)p1);
         case 5:
            return MeetingPointFragment.onMeetingPointChanged(this.fragment, (EnhancedPopular.MeetingPoint)p1);
         case 6:
            return MeetingPointFragment.onMapMoveStateChanged(this.fragment, (MeetingPointViewModel.MapMoveState)p1);
         case 7:
            return MeetingPointFragment.onPaddingChanged(this.fragment, (MeetingPointViewModel.PaddingChange)p1);
         case 8:
            return MeetingPointFragment.onZoomChanged(this.fragment, (Integer)p1);
         default:
            // The value must be an ArrayList specifically, so any other List implementation throws
            // ClassCastException.
            return MeetingPointFragment.onMeetingPointsChanged(this.fragment, (ArrayList)p1);
      }
   }
}
