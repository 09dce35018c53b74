package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.GetMyWalletContent
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Fetches the user's wallet; [Purpose] says why, so the wallet controller knows what to do next.
 */
class GetMyWallet : BaseClass() {

    @field:SerializedName("GetMyWalletResult")
    var payload: ContentResult<GetMyWalletContent> = ContentResult<GetMyWalletContent>()

    /** Why the wallet was fetched. */
    enum class Purpose {
        GET_LIST,
        CHECK_3DS,
        PAYMENT_ADDED
    }

    private val purpose: Purpose
        get() = parameters[PURPOSE] as Purpose

    /** The payment method the fetch is about (a card checked or just added). */
    val paymentMethod: PaymentMethod
        get() = parameters[PAYMENT_METHOD] as PaymentMethod

    val is3dsCheck: Boolean
        get() = purpose == Purpose.CHECK_3DS

    val isPaymentAdded: Boolean
        get() = purpose == Purpose.PAYMENT_ADDED

    /** A payment added while registering. */
    val isRegister: Boolean
        get() = isPaymentAdded && parameters[IS_REGISTERING] == true

    /** A plain fetch of the list. */
    val isUpdateCards: Boolean
        get() = purpose == Purpose.GET_LIST

    private val walletEntry: GetPaymentMethodsContent?
        get() = if (payload.isContentInitialised() && parameters[PAYMENT_METHOD] != null)
            payload.content.wallet?.firstOrNull { it.paymentMethod == paymentMethod } else null

    /** The payment method is in the fetched wallet. */
    fun hasPaymentMethod(): Boolean = walletEntry != null

    /** The added payment method is the wallet's default. */
    val isPaymentDefault: Boolean
        get() = walletEntry?.isDefault == true

    override fun isSuccess(): Boolean = payload.isContentInitialised() && payload.isStatusSuccess

    companion object {
        private const val PURPOSE = "purpose"
        private const val PAYMENT_METHOD = "paymentMethod"
        private const val IS_REGISTERING = "isRegistering"

        fun perform(
            purpose: Purpose,
            paymentMethod: PaymentMethod? = null,
            isRegistering: Boolean = false
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>()

            val task = Tasks.Builder()
                .setUrl(AppGlobals.getMyWallet)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    PURPOSE to purpose,
                    PAYMENT_METHOD to paymentMethod,
                    IS_REGISTERING to isRegistering
                ))
                .build(GetMyWallet::class)

            // The request runs on IO; the result is delivered on Main unless the task was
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
