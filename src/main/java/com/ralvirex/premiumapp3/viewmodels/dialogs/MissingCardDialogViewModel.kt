/*
 * Supplies only the missing-card dialog's analytics identity: the booking-configuration flow and
 * the MissingCard screen name.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

/** No usable card for the booking: add one or choose another payment method. */
class MissingCardDialogViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /**
     * The flow is fixed inline here; only the screen name is exposed through the companion.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "MissingCardsDialogFragment"

    companion object {
        @JvmStatic
        fun defaultScreenName(): String = "MissingCard"
    }
}
