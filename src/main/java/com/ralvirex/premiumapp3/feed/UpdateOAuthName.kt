/*
 * Sends a first and last name to the server and gives the caller the result. perform puts both
 * names in the body under FirstName and LastName, runs the task on IO and calls the required
 * handler on Main with the finished object.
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
 * Sets the name of an account made through a sign-in provider.
 */
class UpdateOAuthName : BaseClass() {

    @field:SerializedName("UpdateOAuthNameResult")
    var payload: BaseResult? = null

    /**
     * The payload is a plain BaseResult, so only its status is checked; null gives false.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val FIRST_NAME = "FirstName"
        private const val LAST_NAME = "LastName"

        fun perform(
            firstName: String,
            lastName: String,
            responseHandler: (UpdateOAuthName) -> Unit
        ): Tasks.Deferred {
            // Both names are non-null parameters, and empty strings are still sent because nothing
            // here checks them.
            val body = mutableMapOf<String, Any?>(
                FIRST_NAME to firstName,
                LAST_NAME to lastName
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.updateOauthName)
                .setBody(body)
                .build(UpdateOAuthName::class)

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
