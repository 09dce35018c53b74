package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Vaults the user's PayPal account at PayPal; the user then approves it at [approveLink]. PayPal answers with the vault token itself, so its fields are read straight into this
 * class.
 */
class SavePayPalAccount : BaseClass() {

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

    override fun isSuccess(): Boolean = tokenId != null

    companion object {
        private const val REL_APPROVE = "approve"
        private const val SOURCE = "source"
        private const val APPLICATION_CONTEXT = "application_context"
        private const val PAYPAL = "paypal"
        private const val USAGE_TYPE = "usage_type"
        private const val MERCHANT = "MERCHANT"
        private const val RETURN_URL = "return_url"
        private const val CANCEL_URL = "cancel_url"

        fun perform(returnUrl: String, cancelUrl: String): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                SOURCE to mapOf(PAYPAL to mapOf(USAGE_TYPE to MERCHANT)),
                APPLICATION_CONTEXT to mapOf(RETURN_URL to returnUrl, CANCEL_URL to cancelUrl)
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.paypalSaveCreditCard)
                .setBody(body)
                .build(SavePayPalAccount::class)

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
