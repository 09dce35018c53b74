/*
 * Sends a sign-up request with name, email, phone, country, password and captcha token, and parses
 * the JSON reply into a Register whose payload is read through the LoginCheck accessors. perform
 * builds the request body as a string map and hands it to a Tasks download built for Register. It
 * runs that download on the IO dispatcher, then switches to the main thread to deliver the result.
 * A cancelled result is dropped without reaching the handler.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.RegisterResult
import com.ralvirex.premiumapp3.feeddata.UserProfile
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class Register : BaseClass(), LoginCheck {
    @SerializedName("RegisterV2Result")
    var payload: RegisterResult? = null

    override fun isSuccess(): Boolean {
        // Success needs both a content block and a success status, so a reply with a success
        // status but no content still reports false.
        payload?.content ?: return false

        return payload?.isStatusSuccess ?: false
    }

    override fun profile(): UserProfile? {
        return payload?.content?.profile
    }

    override fun token(): String? {
        return payload?.content?.token
    }

    /**
     * A missing payload reads as false, so callers can test this flag and tooManyAttempts without
     * null checks.
     */
    val captchaInvalid : Boolean
        get() = payload?.captchaInvalid ?: false

    val tooManyAttempts: Boolean
        get() = payload?.isTooManyAttempts ?: false

    companion object {
        private const val FIRST_NAME = "FirstName"
        private const val LAST_NAME = "LastName"
        private const val EMAIL_ADDRESS = "Email"
        private const val PHONE = "PhoneNumber"
        private const val COUNTRY_ID = "CountryID"
        private const val PASSWORD = "Password"
        private const val CAPTCHA_TOKEN = "CaptchaToken"

        /**
         * Returns a Tasks.Deferred that pairs the download with its running coroutine, and the
         * handler is called on the main thread.
         */
        fun perform(firstName: String, lastName: String, email: String, phone: String, countryId: String, clearPassword: String, captchaToken: String, responseHandler: (Register) -> Unit): Tasks.Deferred {
            val postData = mutableMapOf<String, String?>(
                FIRST_NAME to firstName,
                LAST_NAME to lastName,
                EMAIL_ADDRESS to email,
                PHONE to phone,
                COUNTRY_ID to countryId,
                PASSWORD to clearPassword,
                CAPTCHA_TOKEN to captchaToken
            )


            val download = Tasks.Builder().setUrl(AppGlobals.register).setBody(postData).build(Register::class)

            return Tasks.Deferred(download, CoroutineScope(Dispatchers.IO).async {
                val bc = download.doInBackground()

                withContext(Dispatchers.Main) {
                    if (bc.isCancelled) {
                        return@withContext
                    }

                    if (responseHandler != null) {
                        // The cast relies on the download having been built with Register::class.
                        responseHandler(bc as Register)
                    } else {
                        Bus.postEvent(bc)
                    }
                }
            })
        }
    }
}
