/*
 * Opens the address search for a new stop. A click picks VIA_1 when BookingController reports no
 * first via and VIA_2 when it does, and it does nothing once a second via exists. The flow and
 * screen names come from companion functions, so they can be read without a model instance.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController

/** Adding a stop: the address search opens for the first free via. */
class AddViaViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "AddViaFragment"

    /** Whether another via fits (at most two). */
    val canAddVia: Boolean get() = !BookingController.hasVia2()

    /**
     * canAddVia is read again on each click, so a via set since the screen opened still blocks a
     * third stop.
     */
    fun onAddViaClicked() {
        if (!canAddVia) return
        logAction("AddVia")
        presentationController.showUpdateAddressFragment(
            if (BookingController.hasVia1()) BookingContent.StageType.VIA_2 else BookingContent.StageType.VIA_1
        )
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        @JvmStatic
        fun defaultScreenName(): String = "AddVia"
    }
}
