/*
 * Sends a pickup date, a payment method and a vendor id, and returns the list of travel programmes
 * parsed from GetTravelProgramsResult. The request object itself is stored as a task parameter
 * under the request key. Whoever receives the result, by handler or by Bus event, can read it back
 * through request and tell which query the list answers. The handler is optional; without it the
 * result is posted on the Bus.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.data.GetTravelProgramsRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Fetches the travel programmes open to a pickup time, payment method and vendor.
 */
class GetTravelPrograms : BaseClass() {

    @field:SerializedName("GetTravelProgramsResult")
    var payload: ContentResult<ArrayList<GetTravelProgramContent>>? = null

    /**
     * The cast throws when no request entry is stored, for instance on an object that perform did
     * not build.
     */
    val request: GetTravelProgramsRequest
        get() = parameters[REQUEST] as GetTravelProgramsRequest

    /**
     * Both checks must pass; a null payload makes each comparison false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val PICKUP_DATE = "pickupDate"
        private const val PAYMENT_TYPE = "paymentType"
        private const val VENDOR_ID = "vendorId"
        private const val REQUEST = "request"

        fun perform(
            request: GetTravelProgramsRequest,
            responseHandler: ((GetTravelPrograms) -> Unit)? = null
        ): Tasks.Deferred {
            // The body key and the request property differ in name: the request's paymentMethod is
            // sent as paymentType.
            val body = mutableMapOf<String, Any?>(
                PICKUP_DATE to request.pickupDate,
                PAYMENT_TYPE to request.paymentMethod,
                VENDOR_ID to request.vendorId
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.travelPrograms)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    REQUEST to request
                ))
                .build(GetTravelPrograms::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
