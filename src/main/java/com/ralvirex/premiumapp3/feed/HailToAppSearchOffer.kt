/*
 * Searches for a hail-to-app offer for a given call sign, pickup address, pickup time and payment
 * method, and parses the reply into this class. `perform` builds the request map, adds
 * travel-program fields only when a program id is supplied, and runs the task on the IO
 * dispatcher. The result is always handed to the required handler on the main thread, unless the
 * task was cancelled.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.feeddata.HailToAppSearchOfferResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class HailToAppSearchOffer : BaseClass() {

    @SerializedName("HailToAppSearchOfferResult")
    var payload: HailToAppSearchOfferResult? = null
    
    /**
     * Success needs both non-null content and a success status, so a missing payload counts as
     * failure.
     */
    override fun isSuccess(): Boolean = payload?.content != null && payload?.isStatusSuccess() == true

    companion object {
        private const val CALL_SIGN = "callSign"
        private const val PICKUP_ADDRESS = "pickupAddress"
        private const val DESTINATION_ADDRESS = "destinationAddress"
        private const val LOCAL_PICKUP_DATE = "localPickupDate"
        private const val PICKUP_DATE = "pickUpDate"
        private const val PAYMENT_METHOD = "paymentType"
        private const val TRAVEL_PROGRAM_ID = "travelProgramId"
        private const val VALIDATION_QUESTIONS = "validationQuestions"

        fun perform(callSign: String, pickupAddress: StageAddress, pickupDate: Calendar, paymentMethod: PaymentMethod,
                    travelProgramId: Long?, validationQuestions: ArrayList<GetTravelProgramContent.ValidationQuestion>?,
                    responseHandler: (HailToAppSearchOffer) -> Unit): Tasks.Deferred {


            // The destination key is always present with a null value, and the same `Calendar` is
            // sent under both the local and the plain pickup date keys.
            val body: MutableMap<String, Any?> = mutableMapOf(
                    CALL_SIGN to callSign,
                    PICKUP_ADDRESS to pickupAddress,
                    DESTINATION_ADDRESS to null,
                    LOCAL_PICKUP_DATE to pickupDate,
                    PICKUP_DATE to pickupDate,
                    PAYMENT_METHOD to paymentMethod
            )

            // Validation questions go with the program id even when they are null, and are omitted
            // whenever the id is null, even if questions were passed.
            if (travelProgramId != null) {
                body[TRAVEL_PROGRAM_ID] = travelProgramId
                body[VALIDATION_QUESTIONS] = validationQuestions
            }

            // Unlike the confirm request, no retry or timeout is set here, so the builder's own
            // settings apply.
            val task = Tasks.Builder()
                    .setUrl(AppGlobals.hailToAppSearchOffer)
                    .setBody(body)
                    .build(HailToAppSearchOffer::class)

            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val bc = task.doInBackground()

                withContext(Dispatchers.Main) {
                    // A cancelled task returns without calling the handler.
                    if (bc.isCancelled) {
                        return@withContext
                    }

                    // The cast relies on the task having been built for
                    // `HailToAppSearchOffer::class`. There is no bus fallback, so this handler is
                    // the only consumer of the result.
                    responseHandler(bc as HailToAppSearchOffer)
                }
            })
        }
    }
}
