package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The passenger's image has been uploaded. Constructing it posts it. */
class EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
