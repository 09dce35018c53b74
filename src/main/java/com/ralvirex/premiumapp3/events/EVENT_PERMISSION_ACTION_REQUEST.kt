package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.utils.Bus

/** A permission request for a module has been answered. Constructing it posts it. */
class EVENT_PERMISSION_ACTION_REQUEST(val module: PermissionsController.Modules) {
    init {
        Bus.postEvent(this)
    }
}
