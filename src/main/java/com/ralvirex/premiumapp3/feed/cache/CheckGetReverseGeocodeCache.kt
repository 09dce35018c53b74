/*
 * Adapts reverse-geocode calls to the generic cache base class. It builds cache-served copies of
 * stored responses, runs the real request and returns no timeout. Two entries count as equal when
 * their requests match under GetReverseGeocodeRequest.isSame. Unlike the other checkers here,
 * doCall passes the handler straight through and does not add the response to the cache itself.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetReverseGeocode
import com.ralvirex.premiumapp3.services.data.GetReverseGeocodeRequest
import com.ralvirex.premiumapp3.utils.Tasks

object CheckGetReverseGeocodeCache : BaseCheckCache<GetReverseGeocodeRequest, GetReverseGeocode>() {

    override fun copy(
        response: GetReverseGeocode?,
        request: GetReverseGeocodeRequest
    ): GetReverseGeocode? {
        if (response == null) {
            return null
        }
        // A fresh object is returned instead of the stored one. It is marked successful and from
        // cache, and carries the new request under "REQUEST" along with the stored payload and
        // status.
        return GetReverseGeocode().apply {
            state = Tasks.State.SUCCESS
            fromCache = true
            parameters["REQUEST"] = request
            payload = response.payload
            status = response.status
        }
    }

    override suspend fun doCall(
        request: GetReverseGeocodeRequest,
        responseHandler: (suspend (response: GetReverseGeocode) -> Unit)
    ): Tasks.Deferred {
        return GetReverseGeocode.perform(request, responseHandler)
    }

    override fun getTimeout(
        one: GetReverseGeocode,
        two: GetReverseGeocodeRequest
    ): Nothing? {
        return null
    }

    override fun isSame(one: GetReverseGeocode, two: GetReverseGeocodeRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetReverseGeocode, two: GetReverseGeocode): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(
        one: GetReverseGeocodeRequest,
        two: GetReverseGeocodeRequest
    ): Boolean {
        return one.isSame(two)
    }
}
