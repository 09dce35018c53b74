package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.services.data.PayPalCreditCardData
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Vaults a card at PayPal. PayPal answers with the vault token itself, so its fields are read straight into this
 * class.
 */
class SavePayPalCreditCard : BaseClass() {

    @field:SerializedName("id")
    var tokenId: String? = null

    @field:SerializedName("status")
    var tokenStatus: String? = null

    @field:SerializedName("links")
    var links: List<PayPalLink>? = null

    val id: String
        get() = tokenId ?: ""

    /** Where the payer approves the token, while it waits for approval. */
    val approveLink: PayPalLink?
        get() = links?.firstOrNull { it.rel == REL_APPROVE }

    override fun isSuccess(): Boolean = tokenId != null && tokenStatus != STATUS_DECLINED

    companion object {
        private const val REL_APPROVE = "approve"
        private const val SOURCE = "source"
        private const val APPLICATION_CONTEXT = "application_context"
        private const val STATUS_DECLINED = "DECLINED"

        fun perform(card: PayPalCreditCardData): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                SOURCE to card.source,
                APPLICATION_CONTEXT to card.applicationContext
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.paypalSaveCreditCard)
                .setBody(body)
                .build(SavePayPalCreditCard::class)

            // The request runs on IO; the result is posted on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    Bus.postEvent(result)
                }
            })
        }
    }
}
