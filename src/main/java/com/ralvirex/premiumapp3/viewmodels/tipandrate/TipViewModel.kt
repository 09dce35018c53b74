/*
 * Builds tip cards from the booking emitted by the TipAndRateController: one card per configured
 * tipping value, either a percentage of the fare or a fixed amount, plus a custom card. The chosen
 * tip is the selected preset or, when no preset is selected, the confirmed custom tip. postTips
 * recomputes the cards, the tip and the button state from that state whenever it changes. The
 * custom sheet edits tip directly and is confirmed by done or discarded by cancel. Done outside
 * the sheet sends the amount with TipBooking and opens the complete screen on success.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.TipBooking
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.services.data.TippingOptionPreset
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Tipping a finished booking: three preset tips and a custom amount, at most [MAX_TIP_FARE_RATIO]
 * times the fare, sent with TipBooking.
 */
class TipViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /** A tip amount as text; invalid when it is empty, zero or not a number. */
    data class UITip(val value: String, val amount: BigDecimal?) {
        /**
         * signum() <= 0 rejects zero and negative amounts as well as text that could not be
         * parsed.
         */
        fun isInvalid(): Boolean = amount == null || amount.signum() <= 0
    }

    /** A preset's label: its percentage (empty for an amount preset) and the formatted amount. */
    data class TipValue(val percentage: String, val amount: String, val value: BigDecimal)

    /** A tip card; a null [tipValue] is the custom-amount card. */
    data class SelectableTips(val tipValue: TipValue?, private val selected: Boolean) {
        fun isSelected(): Boolean = selected
        /**
         * The custom card is recognised by having no TipValue.
         */
        fun isCustom(): Boolean = tipValue == null
    }

    data class TipError(@StringRes val message: Int?) {
        /**
         * An error exists only while a message resource id is set.
         */
        fun isError(): Boolean = message != null
    }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TIP_AND_RATE }
    override val screenName: () -> String = { "Tip" }
    override val className: String = "TipFragment"

    private val tipAndRateController: TipAndRateController by lazy { Bootstrap.get<TipAndRateController>(useCase.scope) }

    val driverName = MutableLiveData<String>()
    val passengerName = MutableLiveData(ProfileController.firstName ?: "")
    val tripAmount = MutableLiveData<String>()
    val maxTipFormatted = MutableLiveData<String>()
    val tip = MutableLiveData<UITip>()
    val selectableTip = MutableLiveData<List<SelectableTips>>()
    /**
     * True when the screen is reached in the TipAndRate use case, which RateViewModel opens after
     * a successful rating.
     */
    val hasRated = MutableLiveData(useCase == PresentationController.UseCase.TipAndRate)
    val tipBookingState = MutableLiveData(LoadingButton.State.NotReady)
    val openCustomTip = MutableLiveData(false)
    val tipError = MutableLiveData(TipError(null))

    /**
     * State read by postTips: the booking, the preset list, the selected preset's index (null when
     * none is selected) and the confirmed custom tip.
     */
    private var booking: BookingContent? = null
    private var presets: List<TipValue> = emptyList()
    private var selectedPreset: Int? = null
    private var customTip: UITip? = null

    init {
        viewModelScope.launch {
            // Each non-null booking rebuilds the presets and cards; a null emission leaves the
            // previous booking in place.
            tipAndRateController.booking.collectLatest { content -> content?.let { setBooking(it) } }
        }
    }

    private val currency get() = booking?.currency ?: settingsController.defaultCurrency
    /**
     * Fare falls back to the display price and then to zero, so with no booking the maximum tip is
     * zero.
     */
    private val fare get() = booking?.let { it.fare ?: it.displayPrice?.price } ?: BigDecimal.ZERO

    private fun format(amount: BigDecimal) = settingsController.getCurrencyFormattedString(currency, amount)

    private fun setBooking(content: BookingContent) {
        booking = content
        post(driverName, content.vehicleDetails?.driverName ?: "")
        post(tripAmount, format(fare))
        post(maxTipFormatted, format(maxTip(fare)))
        // Percentage presets get a label such as 15%, and fixed-amount presets get an empty label.
        val percentages = settingsController.tippingOptionPreset == TippingOptionPreset.Percentages
        presets = settingsController.tippingValues.map {
            // stripTrailingZeros turns 15.00 into 15, and toPlainString keeps 10 from printing as
            // 1E+1 after stripping.
            TipValue(if (percentages) "${it.stripTrailingZeros().toPlainString()}%" else "",
                format(presetAmount(fare, it, settingsController.tippingOptionPreset)),
                presetAmount(fare, it, settingsController.tippingOptionPreset))
        }
        postTips()
    }

    private fun postTips() {
        // The custom card is marked selected only when no preset is selected and a custom tip has
        // been confirmed.
        val cards = presets.mapIndexed { i, it -> SelectableTips(it, selectedPreset == i) } +
            SelectableTips(null, selectedPreset == null && customTip != null)
        post(selectableTip, cards)
        // A selected preset wins over a custom tip; with neither, tip is posted as null.
        val chosen = selectedPreset?.let { presets[it] }?.let { UITip(format(it.value), it.value) } ?: customTip
        post(tip, chosen)
        // The send button stays NotReady until a valid tip is chosen, then becomes InActive, ready
        // to press.
        post(tipBookingState, if (chosen == null || chosen.isInvalid()) LoadingButton.State.NotReady else LoadingButton.State.InActive)
    }

    fun onTipClicked(selected: SelectableTips) {
        if (selected.isCustom()) {
            logAction("CustomTip")
            // The custom card only opens the sheet; the selection changes only when done confirms
            // an amount.
            post(openCustomTip, true)
            return
        }
        // indexOf compares by data-class equality; a TipValue not in the list gives -1, which
        // clears the selection.
        selectedPreset = presets.indexOf(selected.tipValue).takeIf { it >= 0 }
        logAction("PresetTipSelected")
        postTips()
    }

    fun onCustomTipSet(text: String) {
        // Text that fails to parse gives a null amount, which makes the tip invalid instead of
        // throwing.
        val amount = runCatching { PaymentUtility.parseCurrency(currency, text) }.getOrNull()
        // Example: a fare of 20.00 allows tips up to 20.00, so 25 is over; the tip is then posted
        // with a null amount, which keeps done from accepting it.
        val over = amount != null && amount > maxTip(fare)
        post(tipError, TipError(if (over) R.string.error_message else null))
        post(tip, UITip(text, amount?.takeUnless { over }))
    }

    fun onCancelClicked() {
        // Cancel drops the sheet's edit, and postTips re-posts the tip from the selected preset or
        // the confirmed custom tip.
        post(openCustomTip, false)
        post(tipError, TipError(null))
        postTips()
    }

    /** Confirms the custom tip while its sheet is open, otherwise sends the chosen tip. */
    fun onDoneClicked() {
        if (openCustomTip.value == true) {
            // An invalid or empty entry returns early, leaving the sheet open.
            val entered = tip.value?.takeUnless { it.isInvalid() } ?: return
            // The amount is reformatted for display; the !! holds because isInvalid has just ruled
            // out a null amount.
            customTip = UITip(format(entered.amount!!), entered.amount)
            // Confirming a custom tip clears any preset selection.
            selectedPreset = null
            post(openCustomTip, false)
            postTips()
            return
        }
        // Nothing is sent without a valid tip or a booking id.
        val amount = tip.value?.takeUnless { it.isInvalid() }?.amount ?: return
        val bookingId = booking?.bookingId ?: return
        logAction("Tipped")
        post(tipBookingState, LoadingButton.State.Active)
        TipBooking.perform(bookingId, amount) { result ->
            if (result.isSuccess()) {
                post(tipBookingState, LoadingButton.State.Success)
                tipAndRateController.onTipSelected()
                // On success the complete screen opens with the Tip use case.
                presentationController.showTipAndRateCompleteFragment(PresentationController.UseCase.Tip)
            } else {
                logError("TipFailed")
                // On failure the button returns to InActive so the user can retry, and the error
                // message is posted.
                post(tipBookingState, LoadingButton.State.InActive)
                post(tipError, TipError(R.string.error_message))
            }
        }
    }

    fun onSkipPressed() {
        logAction(AnalyticsController.ACTION.SKIP)
        viewModelScope.launch { tipAndRateController.navigateBack() }
    }

    companion object {
        /** The largest custom tip, as a multiple of the fare. */
        val MAX_TIP_FARE_RATIO: BigDecimal = BigDecimal.ONE

        /** A preset is a percentage of the fare or a fixed amount, to two decimals. */
        fun presetAmount(fare: BigDecimal, value: BigDecimal, preset: TippingOptionPreset): BigDecimal =
            if (preset == TippingOptionPreset.Percentages)
                /**
                 * Example: a fare of 23.50 at 15 gives 352.50 / 100 = 3.525, which rounds half up
                 * to 3.53.
                 */
                fare.multiply(value).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
            else value

        /**
         * With the ratio set to ONE, the cap equals the fare.
         */
        fun maxTip(fare: BigDecimal): BigDecimal = fare.multiply(MAX_TIP_FARE_RATIO)
    }
}
