/*
 * Sends a phone number and a country id to the confirm-telephone endpoint and parses the reply as
 * a BaseResult. Only the status decides success; there is no content to read. The handler is
 * required and is called on Main for each result that is not cancelled.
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
 * Checks that a phone number can be used to register.
 */
class ConfirmTelephone : BaseClass() {

    @field:SerializedName("ConfirmTelephoneResult")
    var payload: BaseResult? = null

    /**
     * A reply without ConfirmTelephoneResult leaves the payload null, which gives false.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val PHONE_NUMBER = "PhoneNumber"
        private const val COUNTRY_ID = "CountryID"

        fun perform(
            phoneNumber: String,
            countryId: String,
            responseHandler: (ConfirmTelephone) -> Unit
        ): Tasks.Deferred {
            // Both values are passed through as strings; the number is not normalised against the
            // country here.
            val body = mutableMapOf<String, Any?>(
                PHONE_NUMBER to phoneNumber,
                COUNTRY_ID to countryId
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.confirmTelephone)
                .setBody(body)
                .build(ConfirmTelephone::class)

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
