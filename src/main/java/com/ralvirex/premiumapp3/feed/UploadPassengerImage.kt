/*
 * Uploads the passenger's picture, passed in as a string, to the passengerImage URL and delivers
 * the parsed result on the main thread. The handler is optional. perform builds the body and the
 * task, runs the task on IO, and then on Main either calls the handler or posts the result on the
 * bus.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Uploads the passenger's profile picture (base64 JPEG).
 */
class UploadPassengerImage : BaseClass() {

    @field:SerializedName("UploadPassengerImageResult")
    var payload: BaseResult? = null

    /**
     * A null payload counts as failure.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val IMAGE = "image"

        fun perform(
            image: String,
            responseHandler: ((UploadPassengerImage) -> Unit)? = null
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                IMAGE to image
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.passengerImage)
                .setBody(body)
                .build(UploadPassengerImage::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // Each result has exactly one receiver: the handler when one was given,
                    // otherwise the bus subscribers. A cancelled task reaches neither.
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
