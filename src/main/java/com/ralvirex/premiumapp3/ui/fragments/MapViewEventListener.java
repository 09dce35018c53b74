/*
 * One object serves as both the map-loaded callback and the camera-move-started listener of a
 * GoogleMap, and forwards each event to the matching static handler on the owning MapViewFragment.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.google.android.gms.maps.GoogleMap;

public final class MapViewEventListener implements GoogleMap.OnMapLoadedCallback, GoogleMap.OnCameraMoveStartedListener {
   public final MapViewFragment fragment;

   public MapViewEventListener(MapViewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onCameraMoveStarted(int reason) {
      // The reason is the GoogleMap camera-move reason constant, passed through without checking.
      MapViewFragment.handleCameraMoveStarted(this.fragment, reason);
   }

   @Override
   public void onMapLoaded() {
      MapViewFragment.handleMapLoaded(this.fragment);
   }
}
