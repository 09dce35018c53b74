package com.ralvirex.premiumapp3.services.data

import com.google.android.gms.maps.model.LatLng

/** Asks for the route through the given points, in order. */
class GetGoogleRouteRequest(
    val from: LatLng,
    val via1: LatLng?,
    val via2: LatLng?,
    val to: LatLng
) {
    fun isSame(other: GetGoogleRouteRequest?): Boolean {
        if (other == null) return false
        return from == other.from && via1 == other.via1 && via2 == other.via2 && to == other.to
    }
}
