/*
 * Rates a finished journey: the user picks a Rating and may write a comment, and submit sends the
 * stars and trimmed comment for the controller's booking with RateJourney. The
 * TipAndRateController is looked up lazily from the use case's scope, and its booking flow is
 * collected to show a tip already given. The submit button goes from NotReady to InActive once a
 * rating is chosen, to Active while sending, then to Success or back to InActive on failure. On
 * success the booking is recorded as prompted, and the flow moves to the tip screen for the
 * TipAndRate use case and to the complete screen otherwise.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.RateJourney
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Rating a finished journey (one to five stars and a comment), sent with RateJourney; a booking
 * that also offers tipping goes on to the tip screen.
 */
class RateViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    enum class Rating(val stars: Int) { One(1), Two(2), Three(3), Four(4), Five(5) }

    /**
     * Lazy, so the scope lookup happens on first use rather than at construction.
     */
    private val tipAndRateController: TipAndRateController by lazy { Bootstrap.get<TipAndRateController>(useCase.scope) }

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "RateFragment"

    val dismiss = MutableLiveData<Unit>()
    val comment = MutableLiveData("")
    val rating = MutableLiveData<Rating>()
    val submitState = MutableLiveData(LoadingButton.State.NotReady)
    val loading = MutableLiveData(false)
    val tipAmount = MutableLiveData<String>()

    init {
        // A booking already tipped (its rating changed later) shows its tip.
        viewModelScope.launch {
            // collectLatest drops work for an older booking when a newer one arrives; a booking
            // with no gratuity value leaves tipAmount unset.
            tipAndRateController.booking.collectLatest { booking ->
                booking?.gratuity?.value?.let { post(tipAmount, getString(R.string.tip_given, settingsController.getCurrencyFormattedString(booking.currency, it))) }
            }
        }
    }

    fun onRatingSelected(selected: Rating) {
        post(rating, selected)
        // Choosing any rating makes submit available, and nothing here sets it back to NotReady.
        post(submitState, LoadingButton.State.InActive)
    }

    fun onCommentChanged(text: String) = post(comment, text)

    fun onSubmitClicked() {
        // Without a rating or a booking id, submit does nothing.
        val stars = rating.value?.stars ?: return
        val bookingId = tipAndRateController.bookingId ?: return
        // The event name carries the star count; for example, Four gives Rate4.
        logAction("Rate$stars")
        post(submitState, LoadingButton.State.Active)
        post(loading, true)
        // A comment that is empty after trimming is sent as null rather than as empty text.
        RateJourney.perform(bookingId, stars, comment.value?.trim()?.takeIf { it.isNotEmpty() }) { result ->
            post(loading, false)
            if (!result.isSuccess()) {
                // Returned to InActive so the user can submit again.
                post(submitState, LoadingButton.State.InActive)
                EVENT_UI_SHOW_TOAST(R.string.error_title, R.string.error_message)
                return@perform
            }
            post(submitState, LoadingButton.State.Success)
            // Records the booking id as prompted before moving on to the next screen.
            PreferencesController.saveBookingRatingPrompted(bookingId)
            tipAndRateController.onRateSelected()
            if (useCase == PresentationController.UseCase.TipAndRate) presentationController.showTipFragment(useCase)
            else presentationController.showTipAndRateCompleteFragment(useCase)
        }
    }

    fun onDismissClicked() {
        logAction(AnalyticsController.ACTION.CLOSE)
        post(dismiss)
        // Runs in viewModelScope, so the call is cancelled if the view model is cleared first.
        viewModelScope.launch { tipAndRateController.navigateBack() }
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.TIP_AND_RATE

        @JvmStatic
        fun defaultScreenName(): String = "Rate"
    }
}
