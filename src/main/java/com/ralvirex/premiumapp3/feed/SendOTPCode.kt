/*
 * Requests an SMS one-time code for a phone number and country and reads the code's length from
 * the reply. perform sends PhoneNumber and CountryID, runs the task on IO and calls the required
 * handler on Main with the finished object. tooManyAttempts reads the reason code and codeLength
 * reads the content, independently of each other and of isSuccess.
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
 * Sends a one-time code by SMS; gives the code's length.
 */
class SendOTPCode : BaseClass() {

    @field:SerializedName("SendOTPCodeResult")
    var payload: ContentResult<Int>? = null

    /** The server refused because of too many attempts. */
    val tooManyAttempts: Boolean
        get() = payload?.info?.code == CODE_TOO_MANY_ATTEMPTS

    /**
     * Gives payload.content only when it is set; otherwise null, even if the status says success.
     */
    val codeLength: Int?
        get() = if (payload?.isContentInitialised() == true) payload?.content else null

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val CODE_TOO_MANY_ATTEMPTS = "TooManyAttempts"
        private const val PHONE_NUMBER = "PhoneNumber"
        private const val COUNTRY_ID = "CountryID"

        fun perform(
            phoneNumber: String?,
            countryId: String,
            responseHandler: (SendOTPCode) -> Unit
        ): Tasks.Deferred {
            // phoneNumber may be null and is then sent as a null-valued entry, while countryId is
            // a non-null parameter and is always present.
            val body = mutableMapOf<String, Any?>(
                PHONE_NUMBER to phoneNumber,
                COUNTRY_ID to countryId
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.sendOTPCode)
                .setBody(body)
                .build(SendOTPCode::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    // The handler is the only delivery route; there is no bus fallback here.
                    responseHandler(result)
                }
            })
        }
    }
}
