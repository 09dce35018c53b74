/*
 * Supplies only the analytics identity of the favourites reminder dialog: the
 * booking-configuration flow and the FavouriteReminder screen name.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

/** The reminder to save home and work as favourites. */
class FavouriteReminderDialogViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /**
     * The flow is written inline here; only the screen name has a companion function that callers
     * can reach without an instance.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "FavouriteReminderDialogFragment"

    companion object {
        @JvmStatic
        fun defaultScreenName(): String = "FavouriteReminder"
    }
}
