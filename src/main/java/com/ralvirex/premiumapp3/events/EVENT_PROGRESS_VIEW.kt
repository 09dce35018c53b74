package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Shows or dismisses the waiting progress view. Constructing it posts it. */
class EVENT_PROGRESS_VIEW(val status: Status) {
    enum class Status {
        PROGRESS_WAITING_SHOW,
        PROGRESS_WAITING_DISMISS
    }

    init {
        Bus.postEvent(this)
    }
}
