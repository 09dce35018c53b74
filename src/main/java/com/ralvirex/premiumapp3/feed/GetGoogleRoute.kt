/*
 * Requests a driving route through an origin, up to two via points and a destination, then
 * delivers it on the main thread to a handler or, when none is given, to Bus.postEvent. The
 * request object is kept in the task parameters and exposed as request. route and
 * durationInSeconds read the parsed payload with null-safe fallbacks, so callers get null or 0
 * instead of an exception.
 */
package com.ralvirex.premiumapp3.feed

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.services.data.GetGoogleRouteRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Fetches the driving route through a journey's points.
 */
class GetGoogleRoute : BaseClass() {

    @field:SerializedName("RouteResult")
    var payload: ContentResult<Route>? = null

    /** A route: its bounds, its line and how long it takes. */
    class Route : java.io.Serializable {
        @SerializedName("VisibleBoundsNorthEast") var visibleBoundsNorthEast: LatLng? = null
        @SerializedName("VisibleBoundsSouthWest") var visibleBoundsSouthWest: LatLng? = null
        /**
         * This is the route line as a list of points, and it stays null if the response has no
         * such field.
         */
        @SerializedName("OverviewRoute") var overviewRoute: List<LatLng>? = null
        /**
         * Defaults to 0 when the field is absent.
         */
        @SerializedName("DurationInSeconds") var durationInSeconds: Long = 0
    }

    /**
     * Reads the object that perform stores under REQUEST. The cast throws if that entry is
     * missing.
     */
    val request: GetGoogleRouteRequest
        get() = parameters[REQUEST] as GetGoogleRouteRequest

    /**
     * Returns the content only when it was initialised, without checking the status. For example,
     * initialised content with a failed status still yields a Route, while a null payload yields
     * null.
     */
    val route: Route?
        get() = if (payload?.isContentInitialised() == true) payload?.content else null

    /**
     * Falls back to 0 when route is null, so a failed request reads as a zero-second duration.
     */
    val durationInSeconds: Long
        get() = route?.durationInSeconds ?: 0

    /**
     * Unlike route, this also requires a success status.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val ORIGIN = "origin"
        private const val VIA1 = "via1"
        private const val VIA2 = "via2"
        private const val DESTINATION = "destination"
        const val REQUEST = "REQUEST"

        fun perform(
            request: GetGoogleRouteRequest,
            responseHandler: ((GetGoogleRoute) -> Unit)? = null
        ): Tasks.Deferred {
            // The vias are passed as they are, so an unused via becomes a null entry while all
            // four keys remain in the body.
            val body = mutableMapOf<String, Any?>(
                ORIGIN to request.from,
                VIA1 to request.via1,
                VIA2 to request.via2,
                DESTINATION to request.to
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.routing)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    REQUEST to request
                ))
                .build(GetGoogleRoute::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // Omitting the handler sends the result to the bus. There, request lets a
                    // receiver tell which journey the route belongs to.
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
