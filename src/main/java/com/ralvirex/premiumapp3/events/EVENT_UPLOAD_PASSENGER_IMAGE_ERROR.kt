package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Uploading the passenger's image failed. Constructing it posts it. */
class EVENT_UPLOAD_PASSENGER_IMAGE_ERROR {
    init {
        Bus.postEvent(this)
    }
}
