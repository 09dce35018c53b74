package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Reads the state of a PayPal account vault token.
 */
class CheckPayPalAccount : PayPalVaultToken() {

    companion object {
        fun perform(tokenId: String): Tasks.Deferred = performFor(CheckPayPalAccount::class, tokenId)
    }
}
