package com.ralvirex.premiumapp3.events

import android.graphics.Point
import com.ralvirex.premiumapp3.utils.Bus

/**
 * The screen positions of the booking's stops, null where a stop is absent (answers
 * EVENT_GET_SCREEN_POSITION). Constructing it posts it.
 */
class EVENT_SCREEN_POSITION(
    val pickupScreenLocation: Point?,
    val destinationScreenLocation: Point?,
    val via1ScreenLocation: Point?,
    val via2ScreenLocation: Point?
) {
    init {
        Bus.postEvent(this)
    }
}
