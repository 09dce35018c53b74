/*
 * Sends a new user's names, phone number, country id and one-time code token, and parses the
 * answer into the same login content as OAuthLogin. As a LoginCheck, it gives profile and token
 * only when the content was initialised. The update URL comes from the result's info whatever the
 * content state. The handler is required and there is no Bus fallback, so a caller must pass one
 * to learn the outcome.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.LoginResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Registers with a phone number proven by a one-time code.
 */
class OTPRegister : BaseClass(), LoginCheck {

    @field:SerializedName("OTPRegisterResult")
    var payload: ContentResult<LoginResult.Content>? = null

    /**
     * Follows the same gate as token: a success status with uninitialised content still yields
     * null.
     */
    override fun profile() = if (payload?.isContentInitialised() == true) payload?.content?.profile else null

    override fun token() = if (payload?.isContentInitialised() == true) payload?.content?.token else null

    /**
     * Read from info without the content check, so it can be present when profile and token are
     * null.
     */
    override fun updateUrl() = payload?.info?.url

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val FIRST_NAME = "FirstName"
        private const val LAST_NAME = "LastName"
        private const val PHONE_NUMBER = "PhoneNumber"
        /**
         * The country id is a String, not a number, in both the parameter and the body.
         */
        private const val COUNTRY_ID = "CountryID"
        private const val OTP_TOKEN = "OtpToken"

        fun perform(
            firstName: String,
            lastName: String,
            phoneNumber: String,
            countryId: String,
            otpToken: String,
            responseHandler: (OTPRegister) -> Unit
        ): Tasks.Deferred {
            // All five values are non-null Strings by their parameter types, and the body holds
            // them under capitalised keys.
            val body = mutableMapOf<String, Any?>(
                FIRST_NAME to firstName,
                LAST_NAME to lastName,
                PHONE_NUMBER to phoneNumber,
                COUNTRY_ID to countryId,
                OTP_TOKEN to otpToken
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.registerOTP)
                .setBody(body)
                .build(OTPRegister::class)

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
