package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/**
 * Fits the map to the bounds between two corners with [padding] pixels around them, animating
 * for [duration] ms (null: the map's default). Constructing it posts it.
 */
class EVENT_MAP_BOUNDS_UPDATED(
    val northeast: LatLng,
    val southwest: LatLng,
    val padding: Int,
    val duration: Int? = null
) {
    init {
        Bus.postEvent(this)
    }
}
