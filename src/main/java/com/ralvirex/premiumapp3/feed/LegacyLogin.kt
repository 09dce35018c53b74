/*
 * Sends a username and password login request and exposes the parsed reply through the LoginCheck
 * accessors. perform builds the request body map and a task built with this class, and Gson fills
 * payload from the "LoginResult" JSON key. The task runs on an IO coroutine, then switches to the
 * Main dispatcher to post the result on Bus unless it was cancelled. The returned Tasks.Deferred
 * pairs the task with that async job.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.LoginResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Legacy login feed.
 */
class LegacyLogin : BaseClass(), LoginCheck {

    // region Properties.

    @field:SerializedName("LoginResult")
    var payload: LoginResult? = null

    /**
     * Both conditions must hold: a null payload, missing content, or a status flag that is false
     * or absent all count as failure.
     */
    override fun isSuccess() = (payload?.content != null && payload?.isStatusSuccess == true)

    /**
     * True only when the update URL is present and non-empty; a null URL leaves it false.
     */
    override val isVersionOutOfDate get() = !updateUrl().isNullOrEmpty()

    override fun profile() = payload?.content?.profile

    override fun token() = payload?.content?.token

    override fun updateUrl() = payload?.info?.url

    // endregion Properties.

    // region Feed registration.

    companion object {

        // region Constants.

        private const val USERNAME = "userName"
        private const val PASSWORD = "password"
        /**
         * perform always sends this flag as true.
         */
        private const val RETRIEVE_SYSTEM_TERMS_AND_CONDITIONS = "retrieveSystemTermsAndConditions"

        // endregion Constants.

        fun perform(
            username: String,
            password: String
        ): Tasks.Deferred {

            // Request object.

            val body = mutableMapOf<String, Any?>(
                USERNAME to username,
                PASSWORD to password,
                RETRIEVE_SYSTEM_TERMS_AND_CONDITIONS to true
            )

            // Task.

            val task = Tasks.Builder()
                .setUrl(AppGlobals.legacyLogin)
                .setBody(body)
                .build(LegacyLogin::class)

            // Schedule.

            return Tasks.Deferred(
                task,
                CoroutineScope(Dispatchers.IO).async {
                    val result = task.doInBackground()
                    withContext(Dispatchers.Main) {
                        // A cancelled result is dropped, so Bus listeners never receive it.
                        if (result.isCancelled)
                            return@withContext
                        Bus.postEvent(result)
                    }
                }
            )
        }
    }

    // endregion Feed registration.
}
