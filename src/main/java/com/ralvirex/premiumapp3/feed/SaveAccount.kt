/*
 * Sends an account id, password and display name to the save-account endpoint and reports the
 * outcome. perform puts the three values into a request body and builds a task whose reply is read
 * into a SaveAccount. It runs that task on an IO coroutine and posts the finished object on the
 * event bus from Main. Callers read isSuccess, which looks only at the status flag of payload.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.SaveAccountResult
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Adds a validated account to the user's payment methods.
 */
class SaveAccount : BaseClass() {

    /**
     * The non-null default lets isSuccess read payload directly, with no null check.
     */
    @field:SerializedName("SaveNonPurseBookingAccountResult")
    var payload: SaveAccountResult = SaveAccountResult()

    override fun isSuccess(): Boolean = payload.isStatusSuccess

    companion object {
        private const val ACCOUNT_ID = "accountId"
        private const val PASSWORD = "password"
        private const val ACCOUNT_NAME = "accountName"

        fun perform(
            accountId: String,
            password: String,
            accountName: String
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                ACCOUNT_ID to accountId,
                PASSWORD to password,
                ACCOUNT_NAME to accountName
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.saveNonPurseBookingAccount)
                .setBody(body)
                .build(SaveAccount::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                // There is no handler parameter, so the bus is the only way the result reaches
                // anyone.
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    Bus.postEvent(result)
                }
            })
        }
    }
}
