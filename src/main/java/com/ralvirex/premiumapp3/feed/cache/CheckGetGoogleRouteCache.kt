/*
 * Keeps each GetGoogleRoute answer for 60 seconds and serves copies of it to later requests that
 * GetGoogleRouteRequest.isSame judges to be the same. Server answers are cached either by handle,
 * when they come over the bus, or by the wrapped handler that doCall passes to
 * GetGoogleRoute.perform.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.services.data.GetGoogleRouteRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetGoogleRouteCache :
    BaseCheckCacheOld<GetGoogleRouteRequest, GetGoogleRoute>() {

    private const val TIMEOUT = 60000

    /**
     * Caches every GetGoogleRoute posted on the bus.
     */
    @Subscribe
    fun handle(response: GetGoogleRoute) {
        addToCache(response)
    }

    override fun copy(
        response: GetGoogleRoute?,
        request: GetGoogleRouteRequest
    ): GetGoogleRoute? {
        if (response == null) return null
        return GetGoogleRoute().apply {
            state = Tasks.State.SUCCESS
            fromCache = true
            // The copy carries the new request rather than the cached one, so the receiver sees
            // the request it asked with.
            parameters[GetGoogleRoute.REQUEST] = request
            payload = response.payload
        }
    }

    override fun doCall(
        request: GetGoogleRouteRequest,
        responseHandler: ((GetGoogleRoute) -> Unit)?
    ): Tasks.Deferred {
        // Without a handler, null is passed on, and caching relies on handle.
        return if (responseHandler != null)
            GetGoogleRoute.perform(request) {
                addToCache(it)
                responseHandler(it)
            }
        else
            GetGoogleRoute.perform(request, null)
    }

    override fun getTimeout(one: GetGoogleRoute, two: GetGoogleRouteRequest): Int = TIMEOUT

    override fun isSame(one: GetGoogleRoute, two: GetGoogleRouteRequest) =
        isSame(one.request, two)

    override fun isSame(one: GetGoogleRoute, two: GetGoogleRoute) =
        isSame(one.request, two.request)

    override fun isSame(one: GetGoogleRouteRequest, two: GetGoogleRouteRequest) =
        one.isSame(two)
}
