package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Turns show/dismiss requests for the waiting progress view into EVENT_PROGRESS_VIEW_SHOW and
 * EVENT_PROGRESS_VIEW_DISMISS, posting each only when the view's state changes.
 */
object LoadingController {

    var isShowing = false
        private set

    init {
        Bus.registerSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_PROGRESS_VIEW) {
        val show = event.status == EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
        if (show == isShowing) return
        isShowing = show
        if (show) EVENT_PROGRESS_VIEW_SHOW() else EVENT_PROGRESS_VIEW_DISMISS()
    }
}
