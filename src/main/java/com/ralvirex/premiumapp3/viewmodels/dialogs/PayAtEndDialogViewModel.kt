/*
 * Supplies only the pay-at-end dialog's analytics identity: the PAY_AT_END flow and the
 * PayAtEndDialog screen name.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

/** A booking is waiting to be paid at the end of the journey. */
class PayAtEndDialogViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlowName() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "PayAtEndDialogFragment"

    companion object {
        /**
         * Static through JvmStatic, so the flow can be read without creating the view model.
         */
        @JvmStatic
        fun defaultFlowName(): AnalyticsController.FLOW = AnalyticsController.FLOW.PAY_AT_END

        @JvmStatic
        fun defaultScreenName(): String = "PayAtEndDialog"
    }
}
