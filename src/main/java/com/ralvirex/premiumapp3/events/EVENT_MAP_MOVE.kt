package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** The map has moved, by a gesture or not, and may still be moving. Constructing it posts it. */
class EVENT_MAP_MOVE(val centre: LatLng, val isGesture: Boolean, val isMoving: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
