package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** Shows a route on the map, or removes it when null. Constructing it posts it. */
class EVENT_SHOW_ROUTE(val points: List<LatLng>?) {
    init {
        Bus.postEvent(this)
    }
}
