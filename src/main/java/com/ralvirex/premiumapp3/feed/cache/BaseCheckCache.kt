package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.utils.Tasks
import java.util.concurrent.ConcurrentHashMap

/**
 * Suspending variant of [BaseCheckCacheOld]: results always go to a handler, never to the bus.
 */
abstract class BaseCheckCache<Req, Resp : BaseClass> {

    /** Cached results with the time (ms) each was added. */
    private val cache = ConcurrentHashMap<Resp, Long>()

    /** A copy of [response] made for [request], or null when there is nothing to copy. */
    abstract fun copy(response: Resp?, request: Req): Resp?

    abstract suspend fun doCall(
        request: Req,
        responseHandler: (suspend (response: Resp) -> Unit)
    ): Tasks.Deferred

    /** How long (ms) [one] stays valid; null keeps it until [clear]. */
    abstract fun getTimeout(one: Resp, two: Req): Int?

    abstract fun isSame(one: Resp, two: Req): Boolean

    abstract fun isSame(one: Resp, two: Resp): Boolean

    abstract fun isSame(one: Req, two: Req): Boolean

    /**
     * Gives a valid cached copy to [responseHandler] and returns null, or makes the call, caches
     * its answer and hands it on.
     */
    suspend fun start(request: Req, responseHandler: suspend (response: Resp) -> Unit): Tasks.Deferred? {
        val copy = copy(findCached(request), request)
        if (copy != null) {
            responseHandler(copy)
            return null
        }
        return doCall(request) {
            addToCache(it)
            responseHandler(it)
        }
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
