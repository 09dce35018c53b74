/*
 * Reacts to a location permission request by making GPS the pickup source, swapping any pending
 * coordinate lookup for one at the current position, and re-centring the map there.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController

internal suspend fun AsDirectedHomeViewModel.handleLocationPermission(event: EVENT_PERMISSION_ACTION_REQUEST) {
    // Events for any other permissions module are ignored.
    if (event.module != PermissionsController.Modules.Location) return
    addressController.apply {
        setPickupFromGPS(true)
        cancelCurrentAddressByLatLong()
        requestAddress(LocationController.currentLatLng, BookingContent.StageType.PICKUP, AddressController.AddressSource.GPS)
        // Setting this lets moveMapToBestLatLngIfCentred move the map on later calls.
        LocationController.isCentreOnMe = true
        EVENT_MOVE_MAP_POSITION(LocationController.currentLatLng, false, 0, 18F)
        updateLocationBar()
    }
}
