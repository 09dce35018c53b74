/*
 * Kotlin Function1 that passes observed travel-program data to TravelProgramFragment and returns
 * the handler's result. Id 0 takes GetTravelProgramContent, and any other id takes a List of
 * options.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TravelProgramFunctionAdapter implements Function1 {
   public final int $id;
   public final TravelProgramFragment fragment;

   public TravelProgramFunctionAdapter(TravelProgramFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      switch (this.$id) {
         case 0:
            return TravelProgramFragment.onTravelProgramContentChanged(this.fragment, (GetTravelProgramContent)p1);
         default:
            // The List is raw, so its element types are checked only where the handler reads them.
            return TravelProgramFragment.onTravelProgramOptionsChanged(this.fragment, (List)p1);
      }
   }
}
