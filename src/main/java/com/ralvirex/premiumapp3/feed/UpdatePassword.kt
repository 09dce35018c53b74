/*
 * Sends a new password together with a forgot-my-password token to the updatePassword URL and
 * hands the parsed UpdatePassword to the caller's handler. perform builds the request body, builds
 * a task from it, runs the task on an IO coroutine and then switches to Main, so the handler
 * always runs on the main thread. Nothing is posted on the bus.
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
 * Sets a new password using a forgot-my-password token.
 */
class UpdatePassword : BaseClass() {

    @field:SerializedName("UpdatePasswordResult")
    var payload: BaseResult? = null

    /**
     * Succeeds only when a payload was parsed and its status is success. A missing payload counts
     * as failure.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val PASSWORD = "Password"
        private const val FMP_TOKEN = "FmpToken"

        fun perform(
            password: String,
            fmpToken: String,
            responseHandler: (UpdatePassword) -> Unit
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                PASSWORD to password,
                FMP_TOKEN to fmpToken
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.updatePassword)
                .setBody(body)
                .build(UpdatePassword::class)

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
