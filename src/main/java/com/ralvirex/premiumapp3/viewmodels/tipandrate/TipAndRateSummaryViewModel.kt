/*
 * Shows a finished booking's summary, taken from the TipAndRateController found in the use case's
 * scope. Each booking emitted by the controller's flow fills the screen. The controller's use case
 * picks which buttons show, and then the driver name, vehicle text, fare and driver picture are
 * posted. Tip and rate each tell the controller which one was chosen before opening the matching
 * screen.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Summary of a finished booking (driver, vehicle, fare) with the Tip and/or Rate buttons the
 * booking offers.
 */
class TipAndRateSummaryViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    enum class UiState { TipAndRate, Tip, Rate }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TIP_AND_RATE }
    override val screenName: () -> String = { "TipAndRateSummary" }
    override val className: String = "TipAndRateSummaryFragment"

    private val tipAndRateController: TipAndRateController by lazy { Bootstrap.get<TipAndRateController>(useCase.scope) }

    val uiState = MutableLiveData<UiState>()
    val driverName = MutableLiveData<String>()
    val vehicleDetails = MutableLiveData<String>()
    val fare = MutableLiveData<String>()
    val driverBitmap = MutableLiveData<Bitmap?>()

    init {
        viewModelScope.launch {
            // Null emissions are skipped, so the last shown booking stays on screen.
            tipAndRateController.booking.collectLatest { booking ->
                booking ?: return@collectLatest
                // Any use case other than TipAndRate or Tip shows only the rate button.
                post(uiState, when (tipAndRateController.useCase) {
                    PresentationController.UseCase.TipAndRate -> UiState.TipAndRate
                    PresentationController.UseCase.Tip -> UiState.Tip
                    else -> UiState.Rate
                })
                val details = booking.vehicleDetails
                post(driverName, details?.driverName ?: "")
                // Missing parts are dropped; for example, colour Blue and model X with no make
                // gives "Blue X".
                post(vehicleDetails, listOfNotNull(details?.vehicleColour, details?.vehicleMake, details?.vehicleModel)
                    .joinToString(" "))
                // The fare is used first and the display price second; with neither, the fare
                // shows as empty text.
                val amount = booking.fare ?: booking.displayPrice?.price
                post(fare, amount?.let {
                    // A booking with no currency is formatted in the default currency.
                    settingsController.getCurrencyFormattedString(booking.currency ?: settingsController.defaultCurrency, it)
                } ?: "")
                // Fetched inside the collector, so each new booking refreshes the picture.
                post(driverBitmap, ImageController.getDriverBitmap(booking))
            }
        }
    }

    fun onTipClicked() {
        logAction("Tip")
        tipAndRateController.onTipSelected()
        // The tip screen always opens with the Tip use case, whatever this screen's own use case
        // is.
        presentationController.showTipFragment(PresentationController.UseCase.Tip)
    }

    fun onRateClicked() {
        logAction("Rate")
        tipAndRateController.onRateSelected()
        // Rating passes on the controller's use case, which RateViewModel uses to decide whether
        // to go on to tipping.
        presentationController.showRateBookingFragment(tipAndRateController.useCase)
    }
}
