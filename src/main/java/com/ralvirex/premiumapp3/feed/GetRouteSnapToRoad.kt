/*
 * Joins a list of positions into one pipe-separated path and sends it to the same snap-to-road
 * endpoint as the single-point request. It returns the matched points. No parameters are stored,
 * so the result keeps nothing of the input path, and callers that need the path must hold it
 * themselves. Delivery goes to the handler if one is given, otherwise to the Bus.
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
 * Snaps a driven path to the road network.
 */
class GetRouteSnapToRoad : BaseClass() {

    @field:SerializedName("SnapToRoadsResult")
    var payload: ContentResult<List<LatLng>>? = null

    /**
     * Falls back to an empty list whenever the payload is null or its content was not initialised,
     * so callers can iterate without null checks.
     */
    val snappedPoints: List<LatLng>
        get() = if (payload?.isContentInitialised() == true) payload!!.content else emptyList()

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val PATH = "path"

        /** A position as the snap-to-road service takes it: "latitude,longitude". */
        fun formatLatLng(latLng: LatLng): String = "${latLng.latitude},${latLng.longitude}"

        fun perform(
            points: List<LatLng>,
            responseHandler: ((GetRouteSnapToRoad) -> Unit)? = null
        ): Tasks.Deferred {
            // Example: [(1.0, 2.0), (3.0, 4.0)] becomes "1.0,2.0|3.0,4.0"; each point goes through
            // formatLatLng and the list order is kept.
            val body = mutableMapOf<String, Any?>(
                PATH to points.joinToString("|") { formatLatLng(it) }
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.snapToRoad)
                .setBody(body)
                .build(GetRouteSnapToRoad::class)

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
