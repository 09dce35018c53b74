/*
 * Sends typed text and an optional origin to the address-query endpoint and parses the reply as a
 * list of PopularAddress. perform has no Bus fallback: the caller must pass a handler. That
 * handler is a suspend function run inside the Main context, so it may itself suspend.
 */
package com.ralvirex.premiumapp3.feed

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Finds the addresses, with their positions, that match the typed text, nearest to the origin first.
 */
class AppGetAddressesByQuery : BaseClass() {

    @field:SerializedName("AppGetAddressesByQueryResult")
    var payload: ContentResult<List<PopularAddress>>? = null

    /**
     * False when the payload is missing, when its content was never initialised, or when its
     * status is not success.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val QUERY = "query"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"

        fun perform(
            query: String,
            origin: LatLng?,
            responseHandler: suspend (AppGetAddressesByQuery) -> Unit
        ): Tasks.Deferred {
            // With a null origin, both latitude and longitude are null in the body.
            val body = mutableMapOf<String, Any?>(
                QUERY to query,
                LATITUDE to origin?.latitude,
                LONGITUDE to origin?.longitude
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.addressByQuery)
                .setBody(body)
                .build(AppGetAddressesByQuery::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // Runs inside withContext on Main, so the async job finishes only after the
                    // handler returns, suspensions included.
                    responseHandler(result)
                }
            })
        }
    }
}
