/*
 * Caches GetBookingVendor results for 60 seconds per request, on top of BaseCheckCacheOld. Results
 * reach the cache in two ways: through handle, when a GetBookingVendor arrives on the bus, and
 * through doCall's wrapped handler, when the caller passed one. Requests are matched with
 * GetBookingVendorRequest.isSame.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetBookingVendor
import com.ralvirex.premiumapp3.services.data.GetBookingVendorRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetBookingVendorCache :
    BaseCheckCacheOld<GetBookingVendorRequest, GetBookingVendor>() {

    /**
     * 60 000 ms. An entry answers requests for 60 s after it was stored and is dropped on the
     * first lookup after that.
     */
    private const val TIMEOUT = 60000

    /**
     * Caches every GetBookingVendor posted on the bus.
     */
    @Subscribe
    fun handle(response: GetBookingVendor) {
        addToCache(response)
    }

    override fun copy(
        response: GetBookingVendor?,
        request: GetBookingVendorRequest
    ): GetBookingVendor? {
        if (response == null) return null
        return GetBookingVendor().apply {
            state = Tasks.State.SUCCESS
            // Marks the copy so that addToCache ignores it, for example when perform posts the
            // copy on the bus and handle receives it back.
            fromCache = true
            parameters[GetBookingVendor.REQUEST] = request
            payload = response.payload
        }
    }

    override fun doCall(
        request: GetBookingVendorRequest,
        responseHandler: ((GetBookingVendor) -> Unit)?
    ): Tasks.Deferred {
        return if (responseHandler != null)
            GetBookingVendor.perform(request) {
                addToCache(it)
                responseHandler(it)
            }
        else
            GetBookingVendor.perform(request, null)
    }

    override fun getTimeout(one: GetBookingVendor, two: GetBookingVendorRequest): Int = TIMEOUT

    override fun isSame(one: GetBookingVendor, two: GetBookingVendorRequest) =
        isSame(one.request, two)

    override fun isSame(one: GetBookingVendor, two: GetBookingVendor) =
        isSame(one.request, two.request)

    override fun isSame(one: GetBookingVendorRequest, two: GetBookingVendorRequest) =
        one.isSame(two)
}
