package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Reads a PayPal account vault token again once the payer has approved it.
 */
class ConfirmPayPalAccount : PayPalVaultToken() {

    companion object {
        fun perform(tokenId: String): Tasks.Deferred = performFor(ConfirmPayPalAccount::class, tokenId)
    }
}
