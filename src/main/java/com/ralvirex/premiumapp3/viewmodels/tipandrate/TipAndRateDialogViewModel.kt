/*
 * Backs the prompt shown after a journey, for the booking whose id is stored under BOOKING_ID in
 * the saved state. At construction it reads that booking from the booking list controller and
 * posts the driver's name. When loyalty is enabled in settings and the booking has loyalty, it
 * also posts the formatted reward. Rate dismisses the prompt and opens the rating screen in the
 * TipAndRate use case; not now records the booking as prompted and dismisses.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

/**
 * The prompt after a finished journey: rate (and tip) the driver, showing the reward the journey
 * earned when loyalty is on; "not now" marks the booking as prompted.
 */
class TipAndRateDialogViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    /** The loyalty reward the journey earned, as text, or nothing to show. */
    data class UILoyalty(val reward: String?, val show: Boolean)

    private val bookingListController: BookingListController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "TipAndRateDialogFragment"

    /**
     * Read from the saved state on each access; a missing entry gives null.
     */
    private val bookingId: Int? get() = saveStateHandle["BOOKING_ID"]

    val driverName = MutableLiveData<String>()
    val loyalty = MutableLiveData(UILoyalty(null, false))
    val dismiss = MutableLiveData<Unit>()

    init {
        // With no id, or no booking found for it, nothing is posted and loyalty stays hidden.
        bookingId?.let { bookingListController.getBooking(it) }?.let { booking ->
            post(driverName, booking.vehicleDetails?.driverName.orEmpty())
            // Both conditions must hold; otherwise loyalty keeps its initial hidden value.
            if (settingsController.isLoyaltyEnabled() && booking.hasLoyalty) {
                post(loyalty, UILoyalty(settingsController.getCurrencyFormattedString(booking.currency, booking.loyaltyReward), true))
            }
        }
    }

    fun onRateClicked() {
        logAction("Rate")
        post(dismiss)
        // Always uses TipAndRate, which RateViewModel takes as the cue to continue to tipping
        // after a successful rating.
        presentationController.showRateBookingFragment(PresentationController.UseCase.TipAndRate)
    }

    fun onNotNowClicked() {
        logAction(AnalyticsController.ACTION.CLOSE)
        // Only not now marks the booking here; with rate, the rating screen marks it after a
        // successful submit.
        bookingId?.let { PreferencesController.saveBookingRatingPrompted(it) }
        post(dismiss)
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.TIP_AND_RATE

        @JvmStatic
        fun defaultScreenName(): String = "TipAndRateDialog"
    }
}
