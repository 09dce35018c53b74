package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** The taxi's reported location for the tracked booking. Constructing it posts it. */
class EVENT_GET_CAR_LOCATION(val latLng: LatLng, val heading: Float?) {
    init {
        Bus.postEvent(this)
    }
}
