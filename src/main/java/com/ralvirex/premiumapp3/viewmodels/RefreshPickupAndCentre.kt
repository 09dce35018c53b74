/*
 * Does the GPS pickup refresh of handleLocationPermission without its module check, centre-on-me
 * flag or location bar update.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.LocationController

internal suspend fun AsDirectedHomeViewModel.refreshPickupAndCentre() {
    addressController.apply {
        setPickupFromGPS(true)
        // A pending coordinate lookup is cancelled before the new one is requested for the current
        // position.
        cancelCurrentAddressByLatLong()
        requestAddress(LocationController.currentLatLng, BookingContent.StageType.PICKUP, AddressController.AddressSource.GPS)
        EVENT_MOVE_MAP_POSITION(LocationController.currentLatLng, false, 0, 18F)
    }
}
