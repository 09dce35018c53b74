package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** The taxi's positions snapped to the road. Constructing it posts it. */
class EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(
    val snappedPoints: List<LatLng>,
    val heading: Float,
    val vehicleCallSign: String
) {
    init {
        Bus.postEvent(this)
    }
}
