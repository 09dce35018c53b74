/*
 * Receives Android Geocoder results asynchronously and hands the raw address list straight to
 * LocationController; it keeps no state.
 */
package com.ralvirex.premiumapp3.services;

import android.location.Geocoder;

import java.util.List;

public final class GeocodeResultListener implements Geocoder.GeocodeListener {

    @Override
    public final void onGeocode(List results) {
        LocationController.onGeocodeResults(results);
    }
}
