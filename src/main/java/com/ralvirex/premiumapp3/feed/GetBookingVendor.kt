/*
 * Asks the vendor endpoint which vendor serves the requested vehicles for a journey. The body is
 * built field by field from a GetBookingVendorRequest, while the whole request object is kept in
 * the task parameters so that the result can return it through request. As in the other requests,
 * the task runs on an IO coroutine, and a non-cancelled result goes on Main to the handler or,
 * failing that, to Bus.postEvent.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetBookingVendorResult
import com.ralvirex.premiumapp3.services.data.GetBookingVendorRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Asks which vendor serves each requested vehicle type.
 */
class GetBookingVendor : BaseClass() {

    @field:SerializedName("GetBookingVendorResult")
    var payload: GetBookingVendorResult? = null

    val request: GetBookingVendorRequest
        get() = parameters[REQUEST] as GetBookingVendorRequest

    /**
     * This checks that content is non-null rather than calling isContentInitialised, and it also
     * requires a success status. A null payload gives false.
     */
    override fun isSuccess(): Boolean = payload?.content != null && payload?.isStatusSuccess == true

    companion object {
        private const val PICKUP_ADDRESS = "pickupAddress"
        private const val VIA1_ADDRESS = "via1Address"
        private const val VIA2_ADDRESS = "via2Address"
        private const val DESTINATION_ADDRESS = "destinationAddress"
        private const val VEHICLE_SPECIFICATIONS = "vehicleSpecifications"
        private const val PICKUP_DATE = "pickupDate"
        private const val HIDE_UNAVAILABLE_VEHICLES = "hideUnavailableVehicles"
        /**
         * This is the only key here that is not private, and it names the parameters entry that
         * holds the request object rather than a body field.
         */
        const val REQUEST = "REQUEST"

        fun perform(
            request: GetBookingVendorRequest,
            responseHandler: ((GetBookingVendor) -> Unit)? = null
        ): Tasks.Deferred {
            // The via addresses are passed through as they are, so any that the request leaves
            // null become null entries in the body. The vehicleSpecs field is sent under the key
            // vehicleSpecifications.
            val body = mutableMapOf<String, Any?>(
                PICKUP_ADDRESS to request.pickupAddress,
                VIA1_ADDRESS to request.via1Address,
                VIA2_ADDRESS to request.via2Address,
                DESTINATION_ADDRESS to request.destinationAddress,
                VEHICLE_SPECIFICATIONS to request.vehicleSpecs,
                PICKUP_DATE to request.pickupDate,
                HIDE_UNAVAILABLE_VEHICLES to request.hideUnavailableVehicles
            )

            // The cast in request depends on this entry being set, so removing it would make that
            // getter throw.
            val task = Tasks.Builder()
                .setUrl(AppGlobals.getBookingVendor)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    REQUEST to request
                ))
                .build(GetBookingVendor::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // When no handler is given, the result is posted to the bus.
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
