package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** The device has a new location fix. Constructing it posts it. */
class EVENT_NEW_LOCATION(val latLng: LatLng, val accuracy: Float, val heading: Float) {
    init {
        Bus.postEvent(this)
    }
}
