/*
 * Sends profile changes and reports the result together with the server's reason codes for a
 * refusal. perform takes every field as optional, puts them all in the body under capitalised keys
 * and applies an optional delay to the task. It always delivers the result to the required handler
 * on Main, and nothing goes to the event bus. profile and marketingAllowed need set content, while
 * isEmailInUse and isPhoneInUse look only at info.code, so they can be true on a failed save.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.UserProfile
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Saves changes to the user's profile; only the values given are changed.
 */
class SaveProfile : BaseClass() {

    @field:SerializedName("SaveProfileResult")
    var payload: ContentResult<UserProfile>? = null

    /** The saved profile, when the save succeeded. */
    val profile: UserProfile?
        get() = if (payload?.isContentInitialised() == true) payload?.content else null

    /**
     * True only when info.code equals EmailInUse; a null payload or info gives null == EmailInUse,
     * which is false.
     */
    val isEmailInUse: Boolean
        get() = payload?.info?.code == CODE_EMAIL_IN_USE

    val isPhoneInUse: Boolean
        get() = payload?.info?.code == CODE_PHONE_IN_USE

    /**
     * False both when the saved profile disallows marketing and when there is no profile, so false
     * alone does not show the server's value.
     */
    val marketingAllowed: Boolean
        get() = profile?.marketingAllowed == true

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val CODE_EMAIL_IN_USE = "EmailInUse"
        private const val CODE_PHONE_IN_USE = "PhoneInUse"
        private const val FIRST_NAME = "FirstName"
        private const val LAST_NAME = "LastName"
        private const val EMAIL = "Email"
        private const val PHONE_NUMBER = "PhoneNumber"
        private const val COUNTRY_ID = "CountryID"
        private const val EMAIL_TOKEN = "EmailToken"
        private const val MODIFY_TOKEN = "ModifyToken"
        private const val MARKETING_ALLOWED = "MarketingAllowed"

        fun perform(
            firstName: String? = null,
            lastName: String? = null,
            email: String? = null,
            phone: String? = null,
            countryId: String? = null,
            emailToken: String? = null,
            modifyToken: String? = null,
            marketingAllowed: Boolean? = null,
            delay: Long = 0L,
            responseHandler: (SaveProfile) -> Unit
        ): Tasks.Deferred {
            // Arguments left at their null default are still put in the map, as null-valued
            // entries.
            val body = mutableMapOf<String, Any?>(
                FIRST_NAME to firstName,
                LAST_NAME to lastName,
                EMAIL to email,
                PHONE_NUMBER to phone,
                COUNTRY_ID to countryId,
                EMAIL_TOKEN to emailToken,
                MODIFY_TOKEN to modifyToken,
                MARKETING_ALLOWED to marketingAllowed
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.saveProfile)
                .setBody(body)
                .setDelay(delay)
                .build(SaveProfile::class)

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
