/*
 * Asks for the vehicles around a position, limited by the request's vehicle specification ids, and
 * parses the answer into VehicleMarker objects. The request object is stored as a task parameter
 * under the GetVehicleMarkersRequest key, and the request getter reads it back. That lets a
 * receiver tell which position and filter the markers answer. Results reach the handler when one
 * is given, otherwise the Bus.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.services.data.GetVehicleMarkersRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Fetches the vehicles near a position, for the map.
 */
class GetVehicleMarkers : BaseClass() {

    @field:SerializedName("GetVehicleMarkersResult")
    var payload: ContentResult<List<VehicleMarker>>? = null

    /** One vehicle on the map. */
    class VehicleMarker : java.io.Serializable {
        /**
         * Stays null when the response lacks it, whereas the position fields fall back to 0.0.
         */
        @SerializedName("VehicleSpecificationId") var vehicleSpecificationId: Int? = null
        @SerializedName("Latitude") var latitude: Double = 0.0
        @SerializedName("Longitude") var longitude: Double = 0.0
        /**
         * Nullable, so a marker without a heading stays null rather than reading as 0.
         */
        @SerializedName("Heading") var heading: Float? = null
    }

    /**
     * The cast throws when no request entry is stored, for instance on an object that perform did
     * not build.
     */
    val request: GetVehicleMarkersRequest
        get() = parameters[GET_VEHICLE_MARKERS_REQUEST] as GetVehicleMarkersRequest

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"
        private const val VEHICLE_SPECIFICATION_IDS = "vehicleSpecificationIds"
        private const val GET_VEHICLE_MARKERS_REQUEST = "GetVehicleMarkersRequest"

        fun perform(
            request: GetVehicleMarkersRequest,
            responseHandler: ((GetVehicleMarkers) -> Unit)? = null
        ): Tasks.Deferred {
            // The id list goes into the body map just as the request holds it, with no filtering
            // or conversion here.
            val body = mutableMapOf<String, Any?>(
                LATITUDE to request.latLng.latitude,
                LONGITUDE to request.latLng.longitude,
                VEHICLE_SPECIFICATION_IDS to request.vehicleSpecificationIds
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.vehicleMarkers)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    GET_VEHICLE_MARKERS_REQUEST to request
                ))
                .build(GetVehicleMarkers::class)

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
