package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

/**
 * Tipping and rating of a finished booking (TIP_AND_RATE_SCOPE): which of them the booking offers
 * ([useCase]), what the user chose, and which completion screen follows.
 */
class TipAndRateController : BaseController() {

    /** Which action the completion screen thanks the user for. */
    enum class Complete {
        Tipping,
        Rating
    }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TIP_AND_RATE }

    val booking = MutableStateFlow<BookingContent?>(null)
    val completedScenario = MutableSharedFlow<Complete>(replay = 1)

    var useCase: PresentationController.UseCase = PresentationController.UseCase.None
        private set

    val bookingId: Int?
        get() = booking.value?.bookingId

    /** The action the user started with. */
    private var selected: Complete? = null

    /**
     * A finished booking offers rating (a change of its rating once rated), with tipping too when
     * tips are enabled, it was paid by card and has no tip yet.
     */
    fun setBookingContent(content: BookingContent) {
        useCase = when {
            !content.isComplete -> PresentationController.UseCase.None
            settingsController.tippingEnabled && content.paymentMethod?.paymentType?.isCard == true &&
                content.gratuity?.value == null -> PresentationController.UseCase.TipAndRate
            else -> PresentationController.UseCase.Rate
        }
        booking.value = content
    }

    fun onTipSelected() {
        selected = Complete.Tipping
    }

    fun onRateSelected() {
        selected = Complete.Rating
    }

    /** Tipping alone completes as tipping; a rating (followed by a tip or not) as rating. */
    fun configureCompletedState(useCase: PresentationController.UseCase) {
        val complete = if (useCase == PresentationController.UseCase.Tip) Complete.Tipping else selected ?: Complete.Rating
        completedScenario.tryEmit(complete)
    }

    /** Leaves the tip-and-rate screens for the screen they were opened over and ends the scope. */
    suspend fun navigateBack() = withContext(Dispatchers.Main) {
        presentationController.popBelow("RateFragment", "TipFragment")
        Bootstrap.close(Bootstrap.TIP_AND_RATE_SCOPE)
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        if (event.booking.bookingId == bookingId) booking.value = event.booking
    }

    companion object {
        @JvmStatic
        fun getTipAndRateFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.TIP_AND_RATE
    }
}
