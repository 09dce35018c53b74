/*
 * Caches GetLoyaltyTransactions results for 60 seconds, keyed by the start date passed to
 * GetLoyaltyTransactions.perform. Two dates match when their timeInMillis values are equal, so the
 * Calendar's time zone plays no part in the match.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar

/**
 * Loyalty transactions per start date.
 */
object CheckGetLoyaltyTransactionsCache :
    BaseCheckCacheOld<Calendar, GetLoyaltyTransactions>() {

    /**
     * Example: an entry stored at 0 ms still answers at 60 000 ms and is removed at 60 001 ms,
     * because findCached drops an entry only when its age exceeds the timeout.
     */
    private const val TIMEOUT = 60000

    /**
     * Caches every GetLoyaltyTransactions posted on the bus.
     */
    @Subscribe
    fun handle(response: GetLoyaltyTransactions) {
        addToCache(response)
    }

    override fun copy(response: GetLoyaltyTransactions?, request: Calendar): GetLoyaltyTransactions? {
        if (response == null) return null
        return GetLoyaltyTransactions().apply {
            state = Tasks.State.SUCCESS
            fromCache = true
            // Takes the parameters from the cached result rather than from the request. Since
            // dates match only on equal milliseconds, fromDate comes out the same either way.
            parameters.putAll(response.parameters)
            payload = response.payload
        }
    }

    override fun doCall(
        request: Calendar,
        responseHandler: ((GetLoyaltyTransactions) -> Unit)?
    ): Tasks.Deferred {
        return if (responseHandler != null)
            GetLoyaltyTransactions.perform(request) {
                addToCache(it)
                responseHandler(it)
            }
        else
            GetLoyaltyTransactions.perform(request, null)
    }

    override fun getTimeout(one: GetLoyaltyTransactions, two: Calendar): Int = TIMEOUT

    override fun isSame(one: GetLoyaltyTransactions, two: Calendar) = isSame(one.fromDate, two)

    override fun isSame(one: GetLoyaltyTransactions, two: GetLoyaltyTransactions) =
        isSame(one.fromDate, two.fromDate)

    override fun isSame(one: Calendar, two: Calendar) = one.timeInMillis == two.timeInMillis
}
