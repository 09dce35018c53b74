/*
 * Asks the server to email a password reset code and reads the code's length back from the reply.
 * perform sends the address under the Email key and always hands the finished object to the
 * required handler on Main. Callers check isSuccess first, then read codeLength, or
 * tooManyAttempts on a refusal.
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
 * Emails a forgot-my-password code; gives the code's length.
 */
class SendForgotPasswordCodeEmail : BaseClass() {

    @field:SerializedName("SendForgotPasswordCodeEmailResult")
    var payload: ContentResult<Int>? = null

    /** The server refused because of too many attempts. */
    val tooManyAttempts: Boolean
        get() = payload?.info?.code == CODE_TOO_MANY_ATTEMPTS

    /**
     * Null whenever the payload is missing or its content is not set; this getter does not look at
     * the status.
     */
    val codeLength: Int?
        get() = if (payload?.isContentInitialised() == true) payload?.content else null

    /**
     * Independent of tooManyAttempts, which reads only info.code and can be true while this is
     * false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val CODE_TOO_MANY_ATTEMPTS = "TooManyAttempts"
        private const val EMAIL = "Email"

        fun perform(
            email: String,
            responseHandler: (SendForgotPasswordCodeEmail) -> Unit
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                EMAIL to email
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.sendForgotPasswordCodeEmail)
                .setBody(body)
                .build(SendForgotPasswordCodeEmail::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                // The async block's value is Unit, so the returned Deferred carries no result; the
                // handler is the only route.
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    responseHandler(result)
                }
            })
        }
    }
}
