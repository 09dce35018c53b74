package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.feed.BaseClass
import kotlinx.coroutines.delay
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.io.InterruptedIOException
import kotlin.reflect.KClass

/**
 * One server call: POSTs the body as JSON to the url and fills a new [T] from the JSON answer.
 */
class Tasks<T : BaseClass> private constructor(
    private val type: KClass<T>,
    private val url: String,
    private val body: Map<String, Any?>,
    private val parameters: MutableMap<String, Any?>,
    private val headers: Map<String, String>,
    private val retry: Boolean,
    private val timeout: TaskClientBuilder.TIMEOUT,
    private val delayMs: Long
) {

    enum class State { SETTING_UP, PENDING, RUNNING, SUCCESS, FAILED, TIMEOUT }

    @Volatile
    var isCancelled = false
        private set

    @Volatile
    private var call: Call? = null

    fun cancel() {
        isCancelled = true
        call?.cancel()
    }

    /**
     * Sends the request (once more after an IO failure when retry is set) and returns the result
     * with its state: SUCCESS when it arrived and [BaseClass.isSuccess] holds, TIMEOUT when the
     * server did not answer in time, FAILED otherwise.
     */
    suspend fun doInBackground(): T {
        if (delayMs > 0) delay(delayMs)
        val converter = TaskClientBuilder.converter
        var result: T? = null
        var status = 0
        var outcome = State.FAILED
        var attempts = if (retry) 2 else 1
        while (attempts-- > 0 && !isCancelled) {
            try {
                call = TaskClientBuilder.getClient(timeout).newCall(createRequest())
                call!!.execute().use { response ->
                    status = response.code
                    val text = response.body?.string()
                    if (response.isSuccessful && !text.isNullOrEmpty()) {
                        result = converter.fromJson(text, type.java)
                        outcome = State.SUCCESS
                    }
                }
                break
            } catch (e: InterruptedIOException) {
                outcome = State.TIMEOUT
            } catch (e: IOException) {
                outcome = State.FAILED
            } catch (e: RuntimeException) {
                // The answer was not JSON of the expected shape.
                outcome = State.FAILED
                break
            }
        }
        val feed = result ?: type.java.getDeclaredConstructor().newInstance()
        feed.task = this
        feed.status = status
        feed.parameters = parameters
        feed.state = outcome
        if (outcome == State.SUCCESS && !feed.isSuccess()) feed.state = State.FAILED
        return feed
    }

    private fun createRequest(): Request {
        val urlBuilder = url.toHttpUrl().newBuilder()
        // Only plain values travel in the query; other entries (such as the request object a
        // result reads back) stay local.
        parameters.forEach { (key, value) ->
            if (value is String || value is Number || value is Boolean) {
                urlBuilder.addQueryParameter(key, value.toString())
            }
        }
        val json = TaskClientBuilder.converter.toJson(body)
        return Request.Builder()
            .url(urlBuilder.build())
            .apply { headers.forEach { (name, value) -> header(name, value) } }
            .post(json.toByteArray().toRequestBody(JSON))
            .build()
    }

    class Builder {
        private var url = ""
        private var body: Map<String, Any?> = emptyMap()
        private var parameters: MutableMap<String, Any?> = mutableMapOf()
        private var headers: Map<String, String> = emptyMap()
        private var retry = false
        private var timeout = TaskClientBuilder.TIMEOUT.SHORT
        private var delay = 0L

        fun setUrl(url: String) = apply { this.url = url }

        fun setBody(body: Map<String, Any?>) = apply { this.body = body }

        fun setParameters(parameters: MutableMap<String, Any?>) = apply { this.parameters = parameters }

        fun setHeaders(headers: Map<String, String>) = apply { this.headers = headers }

        fun setRetry(retry: Boolean) = apply { this.retry = retry }

        fun setTimeout(timeout: TaskClientBuilder.TIMEOUT) = apply { this.timeout = timeout }

        /** Milliseconds to wait before sending. */
        fun setDelay(delay: Long) = apply { this.delay = delay }

        fun <T : BaseClass> build(type: KClass<T>): Tasks<T> =
            Tasks(type, url, body, parameters, headers, retry, timeout, delay)

        inline fun <reified T : BaseClass> build(): Tasks<T> = build(T::class)
    }

    /**
     * A running task with the coroutine that delivers its result.
     */
    class Deferred(val task: Tasks<*>, private val deferred: kotlinx.coroutines.Deferred<*>) {

        val isActive: Boolean
            get() = deferred.isActive

        /** Cancels the call; its result then reaches neither handler nor bus. */
        fun cancel() {
            task.cancel()
            deferred.cancel()
        }

        suspend fun await() {
            deferred.await()
        }
    }

    companion object {
        private val JSON = "application/json".toMediaType()
    }
}
