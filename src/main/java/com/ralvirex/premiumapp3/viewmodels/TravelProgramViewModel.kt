/*
 * Backs the screen that lists the travel programs of the account paying for a booking. It reads
 * the list from a TravelProgramController and hands program taps and close back to that
 * controller. The analytics flow comes from the same controller, while the screen name is fixed.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TravelProgramController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.launch

/** Choosing the travel program of the travel account a booking is paid with. */
class TravelProgramViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /**
     * Lazy, so useCase is read on first use rather than during construction.
     * TravelProgramHailToApp selects the hail-to-app scope, and any other use case selects the
     * booking scope, so each flow reads its own controller's programs.
     */
    private val controller: TravelProgramController by lazy {
        Bootstrap.get<TravelProgramController>(
            if (useCase == PresentationController.UseCase.TravelProgramHailToApp) Bootstrap.TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE
            else Bootstrap.TRAVEL_PROGRAM_BOOKING_SCOPE
        )
    }

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { resolveScreenName(this) }
    override val className: String = "TravelProgramFragment"

    /** The account's programs. */
    val travelPrograms: List<GetTravelProgramContent> get() = controller.accountTravelPrograms

    fun onTravelProgramClicked(program: GetTravelProgramContent) {
        logAction("TravelProgram")
        viewModelScope.launch { controller.onAccountTravelProgramClicked(program) }
    }

    fun onCloseClicked() {
        logAction(AnalyticsController.ACTION.CLOSE)
        viewModelScope.launch { controller.onClosed() }
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        @JvmStatic
        fun resolveScreenName(model: TravelProgramViewModel): String = "TravelProgram"
    }
}
