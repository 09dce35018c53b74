/*
 * Sends an account id and password to the validateNonPurseBookingAccount URL and posts the parsed
 * ValidateAccount on the bus; there is no handler. perform builds the body and runs the task on
 * IO. It then copies the id and password it was called with onto the result and switches to Main
 * to post it, so subscribers can tell which credentials the answer belongs to.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Checks an account's id and password; gives the account's name.
 */
class ValidateAccount : BaseClass() {

    @field:SerializedName("ValidateNonPurseBookingAccountResult")
    var payload: ContentResult<String>? = null

    /** The account id and password checked; kept out of the request's URL. */
    @Transient
    var accountId: String? = null

    @Transient
    var password: String? = null

    /**
     * Null unless the payload's content was initialised, so an answer without content gives no
     * name.
     */
    val accountName: String?
        get() = if (payload?.isContentInitialised() == true) payload?.content else null

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val ACCOUNT_ID = "accountId"
        private const val PASSWORD = "password"

        fun perform(
            accountId: String,
            password: String
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                ACCOUNT_ID to accountId,
                PASSWORD to password
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.validateNonPurseBookingAccount)
                .setBody(body)
                .build(ValidateAccount::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                // These are set before the switch to Main, so the fields are already filled when
                // subscribers receive the event. Because they are @Transient, Gson does not fill
                // them from the response.
                result.accountId = accountId
                result.password = password
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    Bus.postEvent(result)
                }
            })
        }
    }
}
