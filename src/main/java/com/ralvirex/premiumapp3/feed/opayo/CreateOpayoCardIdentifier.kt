/*
 * Sends card details to Opayo's card identifier URL, authorised by a merchant session key, and
 * posts the parsed CreateOpayoCardIdentifier on the bus on the main thread. perform nests the card
 * fields under cardDetails in the body. It stores the session key in the task's parameters, so
 * merchantSessionKey can read it back from the result, and sends the same key as a Bearer token in
 * the Authorization header.
 */
package com.ralvirex.premiumapp3.feed.opayo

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
 * Tokenises a card at Opayo, giving a card identifier to save with SaveOpayoCreditCard. Opayo
 * answers with the identifier itself, so its fields are read straight into this class.
 */
class CreateOpayoCardIdentifier : BaseClass() {

    @field:SerializedName("cardIdentifier")
    var cardIdentifier: String? = null

    @field:SerializedName("expiry")
    var expiry: String? = null

    @field:SerializedName("cardType")
    var cardType: String? = null

    /** The merchant session key the identifier belongs to. */
    val merchantSessionKey: String?
        get() = parameters[MERCHANT_SESSION_KEY] as String?

    override fun isSuccess(): Boolean = !cardIdentifier.isNullOrEmpty()

    companion object {
        private const val MERCHANT_SESSION_KEY = "merchantSessionKey"
        private const val CARD_DETAILS = "cardDetails"
        private const val CARDHOLDER_NAME = "cardholderName"
        private const val CARD_NUMBER = "cardNumber"
        private const val EXPIRY_DATE = "expiryDate"
        private const val SECURITY_CODE = "securityCode"
        private const val AUTHORIZATION = "Authorization"

        fun perform(
            merchantSessionKey: String,
            cardholderName: String,
            cardNumber: String,
            expiryDate: String,
            securityCode: String
        ): Tasks.Deferred {
            // The card fields go one level down, as an object under cardDetails, not at the top
            // level of the body.
            val body = mutableMapOf<String, Any?>(
                CARD_DETAILS to mapOf(
                    CARDHOLDER_NAME to cardholderName,
                    CARD_NUMBER to cardNumber,
                    EXPIRY_DATE to expiryDate,
                    SECURITY_CODE to securityCode
                )
            )

            // setRetry(false) is set here, unlike the other feeds shown, which leave the builder's
            // default.
            val task = Tasks.Builder()
                .setUrl(AppGlobals.opayoCreateCreditCardIdentifier)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(MERCHANT_SESSION_KEY to merchantSessionKey))
                .setHeaders(mapOf(AUTHORIZATION to "Bearer $merchantSessionKey"))
                .setRetry(false)
                .build(CreateOpayoCardIdentifier::class)

            // The request runs on IO; the result is posted on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // There is no handler. Subscribers receive failures too, and isSuccess on them
                    // looks only at whether cardIdentifier is non-empty.
                    Bus.postEvent(result)
                }
            })
        }
    }
}
