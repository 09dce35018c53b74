package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.GetLoyaltyTransactionsResult
import com.ralvirex.premiumapp3.utils.Bus

/** The loyalty card transactions have been fetched. Constructing it posts it. */
class EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS(val payload: GetLoyaltyTransactionsResult) {
    init {
        Bus.postEvent(this)
    }
}
