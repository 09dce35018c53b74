package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Creates a Stripe setup intent for adding a card.
 */
class StripeCreateSetupIntent : BaseClass() {

    @field:SerializedName("CreateSetupIntentResult")
    var payload: ContentResult<Content>? = null

    /** The setup intent's client secret and the id the card will have. */
    class Content : java.io.Serializable {
        @SerializedName("CreditCardId") var creditCardId: Long = 0
        @SerializedName("ClientSecret") var clientSecret: String = ""
    }

    val creditCardId: Long
        get() = if (payload?.isContentInitialised() == true) payload!!.content.creditCardId else 0

    val clientSecret: String
        get() = if (payload?.isContentInitialised() == true) payload!!.content.clientSecret else ""

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {

        fun perform(
            responseHandler: (StripeCreateSetupIntent) -> Unit
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>()

            val task = Tasks.Builder()
                .setUrl(AppGlobals.stripeCreateSetupIntent)
                .setBody(body)
                .build(StripeCreateSetupIntent::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    responseHandler(result)
                }
            })
        }
    }
}
