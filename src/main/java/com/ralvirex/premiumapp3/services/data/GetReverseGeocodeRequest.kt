package com.ralvirex.premiumapp3.services.data

import com.google.android.gms.maps.model.LatLng

/** Asks for the address at a position. */
class GetReverseGeocodeRequest(val latLng: LatLng) {
    fun isSame(other: GetReverseGeocodeRequest?): Boolean {
        if (other == null) return false
        return latLng == other.latLng
    }
}
