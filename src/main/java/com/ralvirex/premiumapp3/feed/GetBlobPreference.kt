/*
 * Fetches the preference blob stored under a given name and delivers the parsed result on the main
 * thread, either to a handler or, when none is given, to Bus.postEvent. The name is the only body
 * entry. No task parameters are set, and the class has no getter for the name.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.services.data.BlobPreference
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Fetches one named preference blob.
 */
class GetBlobPreference : BaseClass() {

    @field:SerializedName("GetAppPreferencesResult")
    var payload: ContentResult<BlobPreference>? = null

    /**
     * Both the content flag and the success status must be true. A null payload makes the whole
     * expression false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val NAME = "name"

        fun perform(
            name: String,
            responseHandler: ((GetBlobPreference) -> Unit)? = null
        ): Tasks.Deferred {
            // The name is sent as given, and an empty string is not rejected here.
            val body = mutableMapOf<String, Any?>(
                NAME to name
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.applicationPreferences)
                .setBody(body)
                .build(GetBlobPreference::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // Omitting the handler routes the result to the bus instead, where listeners
                    // for GetBlobPreference pick it up.
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
