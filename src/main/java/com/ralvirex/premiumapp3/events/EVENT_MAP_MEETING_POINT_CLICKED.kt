package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** A meeting point on the map was tapped, at [latLng]. Constructing it posts it. */
class EVENT_MAP_MEETING_POINT_CLICKED(val latLng: LatLng) {
    init {
        Bus.postEvent(this)
    }
}
