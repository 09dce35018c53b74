/*
 * Sends typed text and an optional origin to the autocomplete endpoint, then hands the parsed
 * suggestions to a suspend handler on the main thread. perform builds a three-entry body, runs the
 * task on a new IO coroutine and returns the task wrapped with that coroutine in a Tasks.Deferred.
 * A cancelled result is dropped before the handler runs.
 */
package com.ralvirex.premiumapp3.feed

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Suggests addresses for the text typed so far, nearest to the origin first.
 */
class GetAutocompleteAddresses : BaseClass() {

    @field:SerializedName("AutocompleteResult")
    var payload: ContentResult<List<AutocompleteAddress>>? = null

    /**
     * False whenever the payload is null, the content is uninitialised or the status is not
     * success.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val INPUT = "input"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"

        fun perform(
            input: String,
            origin: LatLng?,
            responseHandler: suspend (GetAutocompleteAddresses) -> Unit
        ): Tasks.Deferred {
            // When origin is null, both coordinates are null, so the body still holds three keys:
            // input maps to the text, and latitude and longitude each map to null.
            val body = mutableMapOf<String, Any?>(
                INPUT to input,
                LATITUDE to origin?.latitude,
                LONGITUDE to origin?.longitude
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.autocomplete)
                .setBody(body)
                .build(GetAutocompleteAddresses::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // Because cancelled results return early, a query cancelled after its response
                    // arrived never reaches the handler.
                    responseHandler(result)
                }
            })
        }
    }
}
