/*
 * Sends a login request by email or by phone with a country id, and exposes the parsed reply
 * through LoginCheck plus extra accessors. Gson fills payload from the "LoginV2Result" JSON key.
 * perform puts every argument into the body map, runs the task on an IO coroutine, and then
 * switches to the Main dispatcher. There a non-cancelled result goes to responseHandler if one was
 * given, and to Bus otherwise. The returned Tasks.Deferred pairs the task with that async job.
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
 * Login V2 feed.
 */
class Login : BaseClass(), LoginCheck {

    // region Properties.

    @field:SerializedName("LoginV2Result")
    var payload: LoginResult? = null

    /**
     * Needs both content and a true status flag; a missing payload fails.
     */
    override fun isSuccess() = (payload?.content != null && payload?.isStatusSuccess == true)

    override val isVersionOutOfDate get() = !updateUrl().isNullOrEmpty()

    override fun profile() = payload?.content?.profile

    override fun token() = payload?.content?.token

    override fun updateUrl() = payload?.info?.url

    /**
     * A null payload, null content or a missing flag all give false, so only an explicit true
     * counts as updated.
     */
    override fun termsUpdated() = payload?.content?.termsAndConditionsUpdated == true

    /** Check if the login attempt was unsuccessful due to incorrect credentials. */
    val incorrectCredentials get() = payload?.info?.code == "error001"

    /**
     * Null whenever the reply has no content or no such field.
     */
    val modifyToken get() = payload?.content?.modifyToken

    // endregion Properties.

    // region Feed registration.

    companion object {

        // region Constants.

        private const val USERNAME = "userName"
        /**
         * These keys are sent exactly as written. Their casing differs from userName and password.
         */
        private const val PHONE = "PhoneNumber"
        private const val COUNTRY_ID = "CountryID"
        private const val PASSWORD = "password"
        /**
         * Taken from the forModify argument, which defaults to false.
         */
        private const val FOR_MODIFY = "ForModify"
        private const val RETRIEVE_SYSTEM_TERMS_AND_CONDITIONS = "retrieveSystemTermsAndConditions"

        // endregion Constants.

        fun perform(
            email: String? = null,
            phone: String? = null,
            countryId: String? = null,
            password: String,
            forModify: Boolean = false,
            responseHandler: ((Login) -> Unit)?
        ): Tasks.Deferred {

            // Request object.

            val body = mutableMapOf<String, Any?>(
                USERNAME to email,
                PHONE to phone,
                COUNTRY_ID to countryId,
                PASSWORD to password,
                FOR_MODIFY to forModify,
                RETRIEVE_SYSTEM_TERMS_AND_CONDITIONS to true
            )

            // Task.

            val task = Tasks.Builder()
                    .setUrl(AppGlobals.login)
                    .setBody(body)
                    .build(Login::class)

            // Schedule.

            return Tasks.Deferred(
                task,
                CoroutineScope(Dispatchers.IO).async {
                    // Any of email, phone and countryId left unset stays in the body map with a
                    // null value.
                    val result = task.doInBackground()
                    withContext(Dispatchers.Main) {
                        // A cancelled result reaches neither the handler nor Bus.
                        if (result.isCancelled)
                            return@withContext
                        // The handler and Bus are alternatives: a non-null handler is the only
                        // receiver, and Bus gets the result only when no handler was passed.
                        if (responseHandler != null)
                            responseHandler(result)
                        else
                            Bus.postEvent(result)
                    }
                }
            )
        }
    }

    // endregion Feed registration.
}
