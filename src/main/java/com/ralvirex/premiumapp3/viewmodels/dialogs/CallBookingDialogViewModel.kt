/*
 * Supplies only the call-booking dialog's analytics identity: the tracking flow and the
 * CallBooking screen name.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

/** Calling the booking's driver or the operator. */
class CallBookingDialogViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlowName() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "CallBookingDialogFragment"

    companion object {
        /**
         * Kept in the companion with JvmStatic, so Java code and callers without an instance can
         * read it as a static method.
         */
        @JvmStatic
        fun defaultFlowName(): AnalyticsController.FLOW = AnalyticsController.FLOW.TRACKING

        @JvmStatic
        fun defaultScreenName(): String = "CallBooking"
    }
}
