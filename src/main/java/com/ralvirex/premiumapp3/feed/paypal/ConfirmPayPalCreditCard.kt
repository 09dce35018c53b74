package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Reads a card vault token again once the payer has approved it.
 */
class ConfirmPayPalCreditCard : PayPalVaultToken() {

    companion object {
        fun perform(tokenId: String): Tasks.Deferred = performFor(ConfirmPayPalCreditCard::class, tokenId)
    }
}
