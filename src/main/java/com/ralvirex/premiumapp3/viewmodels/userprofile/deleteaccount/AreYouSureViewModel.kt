/*
 * Shows the last confirmation before the account is deleted, with what the passenger would lose.
 * On create it posts the number of saved favourite locations and, when loyalty is enabled, asks
 * LoyaltyController for card transactions; the bus answer then fills or clears rewardPointsLeft.
 * Delete goes on through the are-you-sure controller. Cancel and Back both leave through the same
 * controller call but log different actions.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IAreYouSureActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/**
 * Last confirmation before the account is deleted: shows what would be lost (reward balance,
 * saved locations), then deletes or cancels.
 */
class AreYouSureViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    private val controller: IAreYouSureActionController by Bootstrap.inject(Bootstrap.UPDATE_PROFILE_SCOPE)
    /**
     * Taken straight from Koin, not from the update-profile scope that controller uses.
     */
    private val bookingListController: BookingListController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { a() }
    override val screenName: () -> String = { b() }
    override val className: String = "AreYouSureFragment"

    /** The reward balance as text; null hides the rewards row. */
    val rewardPointsLeft = MutableLiveData<String?>()
    val savedLocations = MutableLiveData<Int>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The size is read while holding the favourites object's monitor, so it is not read
        // mid-change by code that locks the same object.
        post(savedLocations, synchronized(bookingListController.favourites) { bookingListController.favourites.size })
        // With loyalty off no request is made, so rewardPointsLeft keeps its initial null and the
        // rewards row stays hidden.
        if (settingsController.isLoyaltyEnabled()) LoyaltyController.getLoyaltyCardTransactions()
    }

    fun onDeleteClicked() {
        logAction("Delete")
        controller.onAreYouSureClicked()
    }

    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        controller.onAreYouSureBackClicked()
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        controller.onAreYouSureBackClicked()
    }

    /**
     * Trailing zeros are stripped and the balance is written without an exponent. For example,
     * 150.00 gives "150" rather than "1.5E+2", and 12.50 gives "12.5". A null scheme or balance
     * posts null.
     */
    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) =
        post(rewardPointsLeft, event.payload.loyaltyRewardScheme?.rewardBalance?.stripTrailingZeros()?.toPlainString())

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR) = post(rewardPointsLeft, null)

    companion object {
        @JvmStatic
        fun a(): AnalyticsController.FLOW = AnalyticsController.FLOW.UPDATE_PROFILE

        @JvmStatic
        fun b(): String = "AreYouSure"
    }
}
