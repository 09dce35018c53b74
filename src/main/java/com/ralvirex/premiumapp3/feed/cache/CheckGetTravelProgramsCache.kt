/*
 * Caches travel-program results through the older cache base. Every GetTravelPrograms that
 * EventBus delivers to handle is added to the cache. Calls made through doCall with a handler are
 * also added, before the handler sees them. Cached copies keep only the payload and the request,
 * and entries match by GetTravelProgramsRequest.isSame.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetTravelPrograms
import com.ralvirex.premiumapp3.services.data.GetTravelProgramsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetTravelProgramsCache :
    BaseCheckCacheOld<GetTravelProgramsRequest, GetTravelPrograms>() {

    /**
     * EventBus delivers here only while this object is registered, and each posted
     * GetTravelPrograms then goes into the cache.
     */
    @Subscribe
    fun handle(response: GetTravelPrograms) {
        addToCache(response)
    }

    override fun copy(
        response: GetTravelPrograms?,
        request: GetTravelProgramsRequest
    ): GetTravelPrograms? {
        if (response == null) return null
        return GetTravelPrograms().apply {
            state = Tasks.State.SUCCESS
            fromCache = true
            parameters["request"] = request
            payload = response.payload
        }
    }

    override fun doCall(
        request: GetTravelProgramsRequest,
        responseHandler: ((GetTravelPrograms) -> Unit)?
    ): Tasks.Deferred {
        // The response is added to the cache before the handler runs. With a null handler the call
        // is made without this wrapping, so nothing is added here.
        return if (responseHandler != null)
            GetTravelPrograms.perform(request) {
                addToCache(it)
                responseHandler(it)
            }
        else
            GetTravelPrograms.perform(request, null)
    }

    override fun getTimeout(one: GetTravelPrograms, two: GetTravelProgramsRequest): Int? {
        return null
    }

    override fun isSame(one: GetTravelPrograms, two: GetTravelProgramsRequest) =
        isSame(one.request, two)

    override fun isSame(one: GetTravelPrograms, two: GetTravelPrograms) =
        isSame(one.request, two.request)

    override fun isSame(one: GetTravelProgramsRequest, two: GetTravelProgramsRequest) =
        one.isSame(two)
}
