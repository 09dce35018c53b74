/*
 * Moves the map to the best known position, but only while centre-on-me is set.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.services.LocationController

internal fun AsDirectedHomeViewModel.moveMapToBestLatLngIfCentred() {
    if(!LocationController.isCentreOnMe) return
    EVENT_MOVE_MAP_POSITION(LocationController.bestLatLng, false, 0, 18F)
}
