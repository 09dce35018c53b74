package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/**
 * Moves the map to a position; a null duration uses the map's default animation time and a null
 * zoom keeps the current zoom. Constructing it posts it.
 */
class EVENT_MOVE_MAP_POSITION(
    val latLng: LatLng?,
    val animate: Boolean = true,
    val duration: Int? = null,
    val zoom: Float? = null
) {
    init {
        Bus.postEvent(this)
    }
}
