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
import kotlin.reflect.KClass

/**
 * A PayPal vault token read back from PayPal: the check and confirm feeds for cards and accounts.
 * PayPal answers with the vault token itself, so its fields are read straight into this class.
 */
open class PayPalVaultToken : BaseClass() {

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

    /** The token still waits for the payer's approval. */
    val isPendingApproval: Boolean
        get() = tokenStatus == STATUS_PENDING_APPROVAL

    override fun isSuccess(): Boolean = tokenStatus == STATUS_APPROVED || tokenStatus == STATUS_CREATED

    companion object {
        private const val REL_APPROVE = "approve"
        private const val STATUS_APPROVED = "APPROVED"
        private const val STATUS_CREATED = "CREATED"
        private const val STATUS_PENDING_APPROVAL = "PAYER_ACTION_REQUIRED"

        /** Reads the token [tokenId] into a new [type] and posts it on the bus. */
        internal fun <T : PayPalVaultToken> performFor(type: KClass<T>, tokenId: String): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>()

            val task = Tasks.Builder()
                .setUrl(AppGlobals.paypalSaveCreditCard + "/" + tokenId)
                .setBody(body)
                .build(type)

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
