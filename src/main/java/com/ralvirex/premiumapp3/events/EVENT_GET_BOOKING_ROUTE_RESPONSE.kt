package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** A past booking's route has been fetched. Constructing it posts it. */
class EVENT_GET_BOOKING_ROUTE_RESPONSE(val points: List<LatLng>?) {
    init {
        Bus.postEvent(this)
    }
}
