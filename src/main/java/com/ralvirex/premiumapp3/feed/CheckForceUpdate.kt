/*
 * Sends the app version to the same preferences endpoint that AppPreferences uses, reading the
 * same GetAppPreferencesResult key but only as a BaseResult. An update is required when the
 * reply's info carries a non-empty URL. Success and isUpdateRequired are separate: a successful
 * status with no URL means no update is needed.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Asks whether this app version must be updated; the update URL comes back in info.url.
 */
class CheckForceUpdate : BaseClass() {

    @field:SerializedName("GetAppPreferencesResult")
    var payload: BaseResult? = null

    val updateUrl: String?
        get() = payload?.info?.url

    /**
     * Null info, a null URL and an empty string all give false; any other text gives true.
     */
    val isUpdateRequired: Boolean
        get() = !updateUrl.isNullOrEmpty()

    /**
     * Checks the status only. A null payload gives false here, and isUpdateRequired is false then
     * too.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val APP_VERSION = "appVersion"

        fun perform(
            appVersion: Int,
            responseHandler: ((CheckForceUpdate) -> Unit)? = null
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                APP_VERSION to appVersion
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.applicationPreferences)
                .setBody(body)
                .build(CheckForceUpdate::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
