package com.ralvirex.premiumapp3.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ralvirex.premiumapp3.services.PreferencesController
import okhttp3.Dispatcher
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The HTTP client and JSON converter shared by all [Tasks].
 */
class TaskClientBuilder {

    /** How long a call may take, in seconds. */
    enum class TIMEOUT(val seconds: Long) {
        SHORT(30),
        LONG(120)
    }

    companion object {

        private const val TOKEN_HEADER = "Token"

        /** System property naming a server (scheme, host, port) that replaces every request's. */
        private const val SERVER_PROPERTY = "booking.server"

        val client: OkHttpClient by lazy { createClient() }
        val converter: Gson by lazy { createConverter() }
        private val service: ExecutorService by lazy { createService() }
        private val timeoutClients = ConcurrentHashMap<TIMEOUT, OkHttpClient>()

        /** The shared client with the given timeout. */
        fun getClient(timeout: TIMEOUT): OkHttpClient = timeoutClients.getOrPut(timeout) {
            client.newBuilder()
                .connectTimeout(timeout.seconds, TimeUnit.SECONDS)
                .readTimeout(timeout.seconds, TimeUnit.SECONDS)
                .writeTimeout(timeout.seconds, TimeUnit.SECONDS)
                .build()
        }

        @JvmStatic
        fun createClient(): OkHttpClient = OkHttpClient.Builder()
            .dispatcher(Dispatcher(service))
            .addInterceptor(TaskClientInterceptor())
            .build()

        @JvmStatic
        fun createConverter(): Gson = GsonBuilder().create()

        /** The executor the client's dispatcher runs asynchronous calls on. */
        @JvmStatic
        fun createService(): ExecutorService = Executors.newCachedThreadPool(CoroutineThreadFactory())

        /**
         * Adds the user's token as the Token header when there is one, and sends the request to
         * the server named by the booking.server property when it is set, keeping path and query.
         */
        fun interceptTask(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val builder = request.newBuilder()
            val token = PreferencesController.autoLoginToken
            if (!token.isNullOrEmpty()) builder.header(TOKEN_HEADER, token)
            System.getProperty(SERVER_PROPERTY)?.toHttpUrlOrNull()?.let { server ->
                builder.url(
                    request.url.newBuilder()
                        .scheme(server.scheme)
                        .host(server.host)
                        .port(server.port)
                        .build()
                )
            }
            return chain.proceed(builder.build())
        }
    }
}
