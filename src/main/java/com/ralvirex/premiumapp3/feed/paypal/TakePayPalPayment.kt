package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.services.data.PayPalPaymentData
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Creates a PayPal order for a booking payment. PayPal answers with the order itself, so its
 * fields are read straight into this class.
 */
class TakePayPalPayment : BaseClass() {

    @field:SerializedName("id")
    var orderId: String? = null

    @field:SerializedName("status")
    var orderStatus: String? = null

    @field:SerializedName("links")
    var links: List<PayPalLink>? = null

    @field:SerializedName("purchase_units")
    var purchaseUnits: List<PurchaseUnit>? = null

    class PurchaseUnit : java.io.Serializable {
        @SerializedName("reference_id") var referenceId: String? = null
    }

    val id: String
        get() = orderId ?: ""

    val referenceId: String
        get() = purchaseUnits?.firstOrNull()?.referenceId ?: ""

    /** The order needs the payer to act (e.g. 3-D Secure) at [payerActionLink]. */
    val isPayerActionRequired: Boolean
        get() = orderStatus == STATUS_PAYER_ACTION_REQUIRED

    /** The order was created and waits for approval at [approveLink]. */
    val isCreated: Boolean
        get() = orderStatus == STATUS_CREATED

    val payerActionLink: PayPalLink?
        get() = links?.firstOrNull { it.rel == REL_PAYER_ACTION }

    val approveLink: PayPalLink?
        get() = links?.firstOrNull { it.rel == REL_APPROVE }

    /** Paid (captured) or authorised at once. */
    override fun isSuccess(): Boolean = orderStatus == STATUS_COMPLETED

    companion object {
        private const val STATUS_COMPLETED = "COMPLETED"
        private const val STATUS_CREATED = "CREATED"
        private const val STATUS_PAYER_ACTION_REQUIRED = "PAYER_ACTION_REQUIRED"
        private const val REL_APPROVE = "approve"
        private const val REL_PAYER_ACTION = "payer-action"
        private const val INTENT = "intent"
        private const val PURCHASE_UNITS = "purchase_units"
        private const val PAYMENT_SOURCE = "payment_source"
        private const val APPLICATION_CONTEXT = "application_context"

        fun perform(data: PayPalPaymentData): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                INTENT to data.intent,
                PURCHASE_UNITS to data.purchaseUnits,
                PAYMENT_SOURCE to data.paymentSource,
                APPLICATION_CONTEXT to data.applicationContext
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.paypalTakePayment)
                .setBody(body)
                .setRetry(false)
                .build(TakePayPalPayment::class)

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
