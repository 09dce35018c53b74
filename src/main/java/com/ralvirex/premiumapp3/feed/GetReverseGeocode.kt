/*
 * Sends a position's latitude and longitude as two separate body numbers and returns the list of
 * addresses parsed from GeocodeResult. The whole request object is stored as a task parameter
 * under REQUEST, and the request getter reads it back, so the handler can match the answer to what
 * it asked. The handler is required and is a suspend function called inside withContext on Main,
 * so it may suspend before delivery finishes. There is no Bus fallback.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress
import com.ralvirex.premiumapp3.services.data.GetReverseGeocodeRequest
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Looks up the addresses at a position.
 */
class GetReverseGeocode : BaseClass() {

    @field:SerializedName("GeocodeResult")
    var payload: ContentResult<List<GeocodeAddress>>? = null

    /**
     * The cast throws when no REQUEST entry is stored, for instance on an object that perform did
     * not build.
     */
    val request: GetReverseGeocodeRequest
        get() = parameters[REQUEST] as GetReverseGeocodeRequest

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"
        /**
         * Public, unlike the other keys here, so this key is visible outside the class.
         */
        const val REQUEST = "REQUEST"

        fun perform(
            request: GetReverseGeocodeRequest,
            responseHandler: suspend (GetReverseGeocode) -> Unit
        ): Tasks.Deferred {
            // Unlike the snap-to-road requests, the coordinates go as separate numbers rather than
            // one formatted string.
            val body = mutableMapOf<String, Any?>(
                LATITUDE to request.latLng.latitude,
                LONGITUDE to request.latLng.longitude
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.geocode)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    REQUEST to request
                ))
                .build(GetReverseGeocode::class)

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
