/*
 * Kotlin Function1 that feeds one observed map value into a MapViewFragment handler chosen by id
 * and returns the handler's result. The values cover route points, polyline, route visibility,
 * booking points, camera bounds, and marker and route style.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.MapViewModel;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;

public final class MapViewFunctionAdapter implements Function1 {
   /**
    * The id is final, so each instance serves one observed value, and every value needs its own
    * instance.
    */
   public final int $id;
   public final MapViewFragment fragment;

   public MapViewFunctionAdapter(MapViewFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      // Each case casts p1 to the type its handler expects. A value of another type throws
      // ClassCastException, while null passes through.
      switch (this.$id) {
         case 0:
            return MapViewFragment.onPointsChanged(this.fragment, (List)p1);
         case 1:
            return MapViewFragment.onPolylineChanged(this.fragment, (PolylineOptions)p1);
         case 2:
            return MapViewFragment.onRouteVisibilityChanged(this.fragment, (Boolean)p1);
         case 3:
            return MapViewFragment.onBookingPointsChanged(this.fragment, (MapViewModel.BookingPoints)p1);
         case 4:
            // Pair and Triple are raw here, so their component types are checked only when the
            // handler reads them.
            return MapViewFragment.onBoundsChanged(this.fragment, (Pair)p1);
         case 5:
            return MapViewFragment.onMarkerStyleChanged(this.fragment, (Triple)p1);
         default:
            // Id 6 and any unmatched id end here, and both this case and case 5 take a Triple.
            return MapViewFragment.onRouteStyleChanged(this.fragment, (Triple)p1);
      }
   }
}
