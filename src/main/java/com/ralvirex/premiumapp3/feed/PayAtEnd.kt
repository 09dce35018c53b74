/*
 * Submits payment for a finished booking: the booking id, the screen size, the CV2, the tip and
 * the chosen method's payment type. The task is built with retry turned off and the long timeout.
 * The result is always posted on the Bus, with no handler option. After the call returns, the CV2
 * that was sent is copied onto the result, so Bus subscribers can read it.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PayAtEndResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Pays for a finished booking with the chosen payment method and tip.
 */
class PayAtEnd : BaseClass() {

    @field:SerializedName("SubmitPayAtEndPaymentRequestResult")
    var payload: PayAtEndResult = PayAtEndResult()

    /** The CV2 sent; kept out of the request's URL. */
    @Transient
    var cv2: String? = null

    /**
     * The payload is non-null by its type, so only content initialisation and status are checked.
     */
    override fun isSuccess(): Boolean = payload.isContentInitialised() && payload.isStatusSuccess

    companion object {
        private const val BOOKING_ID = "bookingId"
        private const val BROWSER_SCREEN_HEIGHT = "browserScreenHeight"
        private const val BROWSER_SCREEN_WIDTH = "browserScreenWidth"
        private const val CV2 = "cv2"
        private const val TIP = "tip"
        private const val PAYMENT_TYPE = "paymentType"

        fun perform(
            bookingId: Int,
            browserHeight: Int,
            browserWidth: Int,
            paymentMethod: GetPaymentMethodsContent,
            cv2: String?,
            tip: BigDecimal
        ): Tasks.Deferred {
            // The tip goes in as the BigDecimal it is, and a null cv2 still gets its key in the
            // map.
            val body = mutableMapOf<String, Any?>(
                BOOKING_ID to bookingId,
                BROWSER_SCREEN_HEIGHT to browserHeight,
                BROWSER_SCREEN_WIDTH to browserWidth,
                CV2 to cv2,
                TIP to tip
            )
            // Only the method's paymentMethod value is sent, under paymentType; nothing else from
            // GetPaymentMethodsContent goes into the body.
            body[PAYMENT_TYPE] = paymentMethod.paymentMethod

            val task = Tasks.Builder()
                .setUrl(AppGlobals.submitPayAtEndPayment)
                .setBody(body)
                .setRetry(false)
                .setTimeout(TaskClientBuilder.TIMEOUT.LONG)
                .build(PayAtEnd::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                // @Transient makes Gson skip cv2 when parsing, so it is set here by hand from the
                // value passed in, before the cancel check.
                result.cv2 = cv2
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    Bus.postEvent(result)
                }
            })
        }
    }
}
