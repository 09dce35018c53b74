/*
 * Supplies only the analytics identity of the call-sign error dialog: the HAIL_TO_APP flow and the
 * ValidateVehicleError screen name.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

/** The taxi's call sign could not be confirmed: try again or cancel. */
class ValidateVehicleErrorDialogViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlowName() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "ValidateVehicleErrorDialogFragment"

    companion object {
        /**
         * Static through JvmStatic, so callers can read the flow without an instance.
         */
        @JvmStatic
        fun defaultFlowName(): AnalyticsController.FLOW = AnalyticsController.FLOW.HAIL_TO_APP

        @JvmStatic
        fun defaultScreenName(): String = "ValidateVehicleError"
    }
}
