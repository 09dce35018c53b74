/*
 * Sends a phone number, its country id and the SMS code to the verifyPhone URL, and gives the
 * parsed result to the required handler on the main thread. perform builds the body and the task,
 * runs the task on IO and then switches to Main. A cancelled task never reaches the handler.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Verifies a phone number with its SMS code.
 */
class VerifyPhone : BaseClass() {

    @field:SerializedName("VerifyPhoneResult")
    var payload: ContentResult<String>? = null

    /**
     * Needs the payload's content to be initialised as well as a success status. So an answer with
     * a success status but no String content counts as a failure.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        /**
         * These keys are sent exactly as written, capital letters included.
         */
        private const val PHONE_NUMBER = "PhoneNumber"
        private const val COUNTRY_ID = "CountryID"
        private const val CODE = "Code"

        fun perform(
            phoneNumber: String,
            countryId: String,
            code: String,
            responseHandler: (VerifyPhone) -> Unit
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                PHONE_NUMBER to phoneNumber,
                COUNTRY_ID to countryId,
                CODE to code
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.verifyPhone)
                .setBody(body)
                .build(VerifyPhone::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    responseHandler(result)
                }
            })
        }
    }
}
