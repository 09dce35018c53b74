package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/**
 * Places the tracking markers: follow-on, pickup, vias and drop-off (null: no marker), the
 * taxi's ETA in minutes and the index of the next stop. Constructing it posts it.
 */
class EVENT_TRACKING_MARKERS(
    val fob: LatLng?,
    val from: LatLng?,
    val via1: LatLng?,
    val via2: LatLng?,
    val to: LatLng?,
    val eta: Int?,
    val stage: Int?
) {
    init {
        Bus.postEvent(this)
    }
}
