/*
 * Caches best-offer search results through the older cache base. Responses are added from EventBus
 * deliveries and from doCall calls that pass a handler. Cached copies carry the stored payload and
 * the new request, and entries match by SearchBestOfferRequest.isSame. Error results get a shorter
 * timeout than good ones.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckSearchBestOfferCache :
    BaseCheckCacheOld<SearchBestOfferRequest, SearchBestOffer>() {

    private const val LONG_TIMEOUT = 60000
    private const val SHORT_TIMEOUT = 15000

    @Subscribe
    fun handle(response: SearchBestOffer) {
        addToCache(response)
    }

    override fun copy(
        response: SearchBestOffer?,
        request: SearchBestOfferRequest
    ): SearchBestOffer? {
        if (response == null) return null
        return SearchBestOffer().apply {
            state = Tasks.State.SUCCESS
            fromCache = true
            parameters["SearchBestOfferRequest"] = request
            payload = response.payload
        }
    }

    override fun doCall(
        request: SearchBestOfferRequest,
        responseHandler: ((SearchBestOffer) -> Unit)?
    ): Tasks.Deferred {
        // The response is cached before the handler runs. Without a handler the search runs
        // unwrapped and nothing is cached here.
        return if (responseHandler != null)
            SearchBestOffer.perform(request) {
                addToCache(it)
                responseHandler(it)
            }
        else
            SearchBestOffer.perform(request, null)
    }

    override fun getTimeout(one: SearchBestOffer, two: SearchBestOfferRequest): Int {
        // Using ?. with == true treats a null payload as not an error. An error payload gives
        // 15000, while a successful or null payload gives 60000.
        return if (one.payload?.isError() == true) SHORT_TIMEOUT else LONG_TIMEOUT
    }

    override fun isSame(one: SearchBestOffer, two: SearchBestOfferRequest) =
        isSame(one.request, two)

    override fun isSame(one: SearchBestOffer, two: SearchBestOffer) =
        isSame(one.request, two.request)

    override fun isSame(one: SearchBestOfferRequest, two: SearchBestOfferRequest) =
        one.isSame(two)
}
