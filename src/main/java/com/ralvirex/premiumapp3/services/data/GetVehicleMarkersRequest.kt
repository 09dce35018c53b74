/*
 * Identifies a vehicle-marker lookup by its position and its type ids.
 */
package com.ralvirex.premiumapp3.services.data

import com.google.android.gms.maps.model.LatLng

/** Asks for the vehicles near a position. */
class GetVehicleMarkersRequest(val latLng: LatLng, val vehicleSpecificationIds: List<Int>) {
    fun isSame(other: GetVehicleMarkersRequest?): Boolean {
        if (other == null) return false
        // List equality depends on order: ids [1, 2] and [2, 1] count as different requests.
        return latLng == other.latLng && vehicleSpecificationIds == other.vehicleSpecificationIds
    }
}
