package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_LOYALTY_RESPONSE
import com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feed.cache.CheckGetLoyaltyTransactionsCache
import com.ralvirex.premiumapp3.utils.Bus
import java.math.BigDecimal
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe

/**
 * The user's loyalty reward balance (from GetLoyaltyTransactions) and the check that a reward can
 * be spent on the current booking (a quote asked with the reward).
 */
object LoyaltyController {

    private const val HISTORY_MONTHS = 12

    var balance: BigDecimal = BigDecimal.ZERO
        private set

    /** Set while a quote asked with the reward is awaited by [checkLoyalty]. */
    private var isCheckingLoyalty = false

    init {
        Bus.registerSubscriber(this)
    }

    /** Fetches the balance; the answer is EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS or _ERROR. */
    fun getLoyaltyCardTransactions() {
        // A date fixed to the day keeps repeated calls on the same cache entry.
        val fromDate = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.MONTH, -HISTORY_MONTHS)
        }
        CheckGetLoyaltyTransactionsCache.perform(fromDate)
    }

    /** Quotes the booking again using the reward; the answer is EVENT_SEARCH_LOYALTY_RESPONSE. */
    fun checkLoyalty() {
        isCheckingLoyalty = true
        BookingController.useReward = true
        BookingController.startBookingRequest()
    }

    fun clear() {
        balance = BigDecimal.ZERO
        isCheckingLoyalty = false
        CheckGetLoyaltyTransactionsCache.clear()
    }

    @Subscribe
    fun handle(response: GetLoyaltyTransactions) {
        val payload = response.payload
        if (response.isSuccess() && payload != null) {
            balance = payload.loyaltyRewardScheme?.rewardBalance ?: BigDecimal.ZERO
            EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS(payload)
        } else {
            EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR()
        }
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        if (!isCheckingLoyalty || response.isPlacingBooking || !response.request.useLoyalty) return
        isCheckingLoyalty = false
        val success = response.isSuccess() && response.payload?.content?.any { it.hasLoyalty } == true
        if (!success) BookingController.useReward = false
        EVENT_SEARCH_LOYALTY_RESPONSE(success)
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        clear()
    }
}
