/*
 * Sends a sign-in provider name with two optional tokens and hands the server's answer to the
 * caller. perform builds the body from the provider, the token and the modify token, and runs the
 * task on IO. It always calls the required handler on Main, and nothing is posted on the bus.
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
 * Links or unlinks a sign-in provider to the account.
 */
class UpdateOAuth : BaseClass() {

    @field:SerializedName("UpdateOAuthResult")
    var payload: BaseResult? = null

    /**
     * Only the status flag decides; a missing payload counts as a failure.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val PROVIDER = "Provider"
        private const val TOKEN = "Token"
        private const val MODIFY_TOKEN = "ModifyToken"

        fun perform(
            provider: String,
            token: String?,
            modifyToken: String?,
            responseHandler: (UpdateOAuth) -> Unit
        ): Tasks.Deferred {
            // token and modifyToken may be null and are then sent as null-valued entries; the
            // provider name is required.
            val body = mutableMapOf<String, Any?>(
                PROVIDER to provider,
                TOKEN to token,
                MODIFY_TOKEN to modifyToken
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.updateOauth)
                .setBody(body)
                .build(UpdateOAuth::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                // doInBackground runs on the IO thread and returns the UpdateOAuth that the task
                // builds from the reply.
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    responseHandler(result)
                }
            })
        }
    }
}
