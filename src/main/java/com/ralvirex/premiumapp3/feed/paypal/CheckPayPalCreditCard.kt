package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Reads the state of a card vault token.
 */
class CheckPayPalCreditCard : PayPalVaultToken() {

    companion object {
        fun perform(tokenId: String): Tasks.Deferred = performFor(CheckPayPalCreditCard::class, tokenId)
    }
}
