/*
 * Sends one position as a "latitude,longitude" path to the snap-to-road endpoint and returns the
 * points the server matched. perform stores the original position under the latLng key with
 * setParameters, and the latLng getter reads it back under the same key. A receiver therefore sees
 * both the point it asked about and snappedPoints. Delivery goes to the handler when one is given,
 * otherwise to the Bus.
 */
package com.ralvirex.premiumapp3.feed

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Snaps one position (e.g. a vehicle) to the nearest road.
 */
class GetPointSnapToRoad : BaseClass() {

    @field:SerializedName("SnapToRoadsResult")
    var payload: ContentResult<List<LatLng>>? = null

    /**
     * Returns an empty list when the payload is null or its content was not initialised; the !!
     * runs only after that check has passed.
     */
    val snappedPoints: List<LatLng>
        get() = if (payload?.isContentInitialised() == true) payload!!.content else emptyList()

    /**
     * Casts the entry stored by perform; on an object with no latLng entry, the cast of null
     * throws.
     */
    val latLng: LatLng
        get() = parameters[LAT_LNG] as LatLng

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val PATH = "path"
        private const val LAT_LNG = "latLng"

        /** A position as the snap-to-road service takes it: "latitude,longitude". */
        fun formatLatLng(latLng: LatLng): String = "${latLng.latitude},${latLng.longitude}"

        fun perform(
            latLng: LatLng,
            responseHandler: ((GetPointSnapToRoad) -> Unit)? = null
        ): Tasks.Deferred {
            // Example: LatLng(51.5, -0.12) is sent as the path "51.5,-0.12".
            val body = mutableMapOf<String, Any?>(
                PATH to formatLatLng(latLng)
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.snapToRoad)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    LAT_LNG to latLng
                ))
                .build(GetPointSnapToRoad::class)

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
