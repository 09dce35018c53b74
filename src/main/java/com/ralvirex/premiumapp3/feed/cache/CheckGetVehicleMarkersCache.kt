/*
 * Caches vehicle-marker results through the older cache base. The cache is filled both from
 * EventBus deliveries to handle and from doCall responses that have a handler. Copies served from
 * cache hold the stored payload and the new request, and entries match by
 * GetVehicleMarkersRequest.isSame. Only the timeout is specific to this checker: it depends on
 * whether BookingController reports a booking.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetVehicleMarkers
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.data.GetVehicleMarkersRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetVehicleMarkersCache :
    BaseCheckCacheOld<GetVehicleMarkersRequest, GetVehicleMarkers>() {
    private const val SHORT_DELAY = 30000
    private const val LONG_DELAY = 60000

    @Subscribe
    fun handle(response: GetVehicleMarkers) {
        addToCache(response)
    }

    override fun copy(
        response: GetVehicleMarkers?,
        request: GetVehicleMarkersRequest
    ): GetVehicleMarkers? {
        if (response == null) return null
        return GetVehicleMarkers().apply {
            state = Tasks.State.SUCCESS
            fromCache = true
            parameters["GetVehicleMarkersRequest"] = request
            payload = response.payload
        }
    }

    override fun doCall(
        request: GetVehicleMarkersRequest,
        responseHandler: ((GetVehicleMarkers) -> Unit)?
    ): Tasks.Deferred {
        return if (responseHandler != null)
            GetVehicleMarkers.perform(request) {
                addToCache(it)
                responseHandler(it)
            }
        else
            GetVehicleMarkers.perform(request, null)
    }

    /**
     * Neither argument is read, so every marker entry gets the same value at a given moment. For
     * example, an active booking gives 60000, and no booking gives 30000.
     */
    override fun getTimeout(one: GetVehicleMarkers, two: GetVehicleMarkersRequest): Int {
        return if (BookingController.hasBooking()) LONG_DELAY else SHORT_DELAY
    }

    override fun isSame(one: GetVehicleMarkers, two: GetVehicleMarkersRequest) =
        isSame(one.request, two)

    override fun isSame(one: GetVehicleMarkers, two: GetVehicleMarkers) =
        isSame(one.request, two.request)

    override fun isSame(one: GetVehicleMarkersRequest, two: GetVehicleMarkersRequest) =
        one.isSame(two)
}
