package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import java.util.concurrent.ConcurrentHashMap

/**
 * Caches feed results per request. [perform] answers a request from the cache while a result for
 * the same request is younger than [getTimeout], and calls the server otherwise.
 */
abstract class BaseCheckCacheOld<Req, Resp : BaseClass> {

    /** Cached results with the time (ms) each was added. */
    private val cache = ConcurrentHashMap<Resp, Long>()

    /** A copy of [response] made for [request], or null when there is nothing to copy. */
    abstract fun copy(response: Resp?, request: Req): Resp?

    abstract fun doCall(request: Req, responseHandler: ((Resp) -> Unit)?): Tasks.Deferred

    /** How long (ms) [one] stays valid; null keeps it until [clear]. */
    abstract fun getTimeout(one: Resp, two: Req): Int?

    abstract fun isSame(one: Resp, two: Req): Boolean

    abstract fun isSame(one: Resp, two: Resp): Boolean

    abstract fun isSame(one: Req, two: Req): Boolean

    /**
     * Gives a cached copy to [responseHandler], or posts it on the bus when there is no handler,
     * and returns null; without a valid cached result it makes the call and returns it.
     */
    fun perform(request: Req, responseHandler: ((Resp) -> Unit)? = null): Tasks.Deferred? {
        val copy = copy(findCached(request), request)
        if (copy == null) return doCall(request, responseHandler)
        if (responseHandler != null) responseHandler(copy) else Bus.postEvent(copy)
        return null
    }

    /**
     * Stores a result that came from the server, replacing any for the same request. Copies
     * served from the cache and calls that got no answer are not stored.
     */
    fun addToCache(response: Resp) {
        if (response.fromCache || response.status !in 200..299) return
        cache.keys.removeAll { isSame(it, response) }
        cache[response] = System.currentTimeMillis()
    }

    fun clear() {
        cache.clear()
    }

    private fun findCached(request: Req): Resp? {
        val entry = cache.entries.firstOrNull { isSame(it.key, request) } ?: return null
        val timeout = getTimeout(entry.key, request)
        if (timeout != null && System.currentTimeMillis() - entry.value > timeout) {
            cache.remove(entry.key)
            return null
        }
        return entry.key
    }
}
