/*
 * Sends one email address to the confirm-email-can-register endpoint and parses the reply as a
 * BaseResult. Success depends only on the reply's status, and a missing payload counts as failure.
 * The caller's handler is required and receives the result on Main; nothing is posted on Bus.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Checks that an email address can be used to register.
 */
class ConfirmEmail : BaseClass() {

    @field:SerializedName("ConfirmEmailResult")
    var payload: BaseResult? = null

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val EMAIL = "Email"

        fun perform(
            email: String,
            responseHandler: (ConfirmEmail) -> Unit
        ): Tasks.Deferred {
            // The address is sent exactly as given, with no trimming or checks here.
            val body = mutableMapOf<String, Any?>(
                EMAIL to email
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.confirmEmailCanRegister)
                .setBody(body)
                .build(ConfirmEmail::class)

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
