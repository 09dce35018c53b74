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
 * Checks an SMS one-time code; gives a token proving the number.
 */
class ConfirmOTPCode : BaseClass() {

    @field:SerializedName("ConfirmOTPCodeResult")
    var payload: ContentResult<String>? = null

    /** The server refused because of too many attempts. */
    val tooManyAttempts: Boolean
        get() = payload?.info?.code == CODE_TOO_MANY_ATTEMPTS

    val otpToken: String?
        get() = if (payload?.isContentInitialised() == true) payload?.content else null

    /** The number belongs to an account that must be verified first. */
    val verificationNeededWarning: Boolean
        get() = payload?.info?.code == CODE_VERIFICATION_NEEDED

    /** No account has this number. */
    val noAccountWarning: Boolean
        get() = payload?.info?.code == CODE_NO_ACCOUNT

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val CODE_NO_ACCOUNT = "NoAccount"
        private const val CODE_TOO_MANY_ATTEMPTS = "TooManyAttempts"
        private const val CODE_VERIFICATION_NEEDED = "VerificationNeeded"
        private const val PHONE_NUMBER = "PhoneNumber"
        private const val COUNTRY_ID = "CountryID"
        private const val CODE = "Code"

        fun perform(
            phoneNumber: String?,
            countryId: String,
            code: String,
            responseHandler: (ConfirmOTPCode) -> Unit
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                PHONE_NUMBER to phoneNumber,
                COUNTRY_ID to countryId,
                CODE to code
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.confirmOTPCode)
                .setBody(body)
                .build(ConfirmOTPCode::class)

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
