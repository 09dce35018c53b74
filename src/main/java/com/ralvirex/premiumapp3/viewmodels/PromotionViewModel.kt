/*
 * The code field and its message are seeded from BookingController.promoCode. Applying hands the
 * trimmed code to PromotionController and shows progress, and the screen stays open until
 * EVENT_SEARCH_PROMO_RESPONSE arrives. That event hides progress and dismisses. Removing sends
 * null to PromotionController and dismisses at once, without waiting for a response. Every
 * dismissal hides the keyboard, then posts dismissEvent.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PromotionController
import com.ralvirex.premiumapp3.services.SettingsController
import org.greenrobot.eventbus.Subscribe

/** Entering a promotion code; the booking's quote is asked for again with it. */
class PromotionViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "PromotionFragment"

    val promoCode = MutableLiveData(BookingController.promoCode.orEmpty())
    val buttonVisible = MutableLiveData(false)
    val progressVisible = MutableLiveData(false)
    val closeVisible = MutableLiveData(true)
    val dismissEvent = MutableLiveData<Unit>()
    /** The code already on the booking, if any. */
    val description = MutableLiveData<CharSequence>(BookingController.promoCode?.let { getText(R.string.promo_applied, it) } ?: "")
    val backgroundColour = MutableLiveData(SettingsController.ThemeColours.surfaceColour(settingsController))
    val imageRes = MutableLiveData(R.drawable.ic_gift)

    fun onPromoCodeChanged(text: String) {
        post(promoCode, text)
        // Whitespace-only text keeps the apply button hidden.
        post(buttonVisible, text.isNotBlank())
    }

    fun onApplyClicked() {
        // The code is trimmed, so "  AB12 " is sent as "AB12". A null or blank value returns
        // before anything is logged.
        val code = promoCode.value?.trim().orEmpty()
        if (code.isEmpty()) return
        logAction("ApplyPromo")
        post(hideKeyboardLiveData)
        post(progressVisible, true)
        PromotionController.applyPromotionCode(code)
    }

    fun onRemoveClicked() {
        logAction("RemovePromo")
        // Passing null takes the code off the booking; no progress is shown because the screen
        // closes straight away.
        PromotionController.applyPromotionCode(null)
        dismiss()
    }

    fun onCloseClicked() = dismiss()

    /** The screen closes itself on dismissEvent (PromotionFragment.handleDismissEvent). */
    private fun dismiss() {
        post(hideKeyboardLiveData)
        post(dismissEvent)
    }

    /** The quote came back with the promotion applied. */
    @Subscribe
    fun handle(event: EVENT_SEARCH_PROMO_RESPONSE) {
        // The event's content is not read, so any response hides progress and closes the screen.
        post(progressVisible, false)
        dismiss()
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        @JvmStatic
        fun defaultScreenName(): String = "Promotion"
    }
}
