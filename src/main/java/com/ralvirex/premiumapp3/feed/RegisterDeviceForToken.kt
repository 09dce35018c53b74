/*
 * Registers a device token for notifications, posting the token, a fixed app version number and
 * the supported notification list, and parses the reply into a RegisterDeviceForToken. perform
 * runs the download on the IO dispatcher. Unless the result was cancelled, it then posts the
 * result on the Bus from the main thread rather than calling a handler, so callers must listen on
 * the Bus to see the outcome.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.feeddata.RegisterDeviceResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class RegisterDeviceForToken : BaseClass() {
    @SerializedName("RegisterDeviceForNotificationsResult")
    private var payload: RegisterDeviceResult? = null

    /**
     * The payload is private, so callers learn only success or failure, and a missing payload
     * counts as failure.
     */
    override fun isSuccess(): Boolean {
        return payload?.isSuccessfulRegister ?: false
    }

    companion object {
        private const val DEVICE_TOKEN = "deviceToken"
        private const val APP_VERSION = "appVersion"
        private const val SUPPORTED_NOTIFICATIONS = "supportedNotifications"

        fun perform(deviceToken: String): Tasks.Deferred {
            // Values are typed Any because the body mixes a string, an integer and the
            // notification list.
            val postData = mutableMapOf<String, Any>(
                DEVICE_TOKEN to deviceToken,
                APP_VERSION to 173851,
                SUPPORTED_NOTIFICATIONS to AppEventType.getSupportedNotifications()
            )

            val download = Tasks.Builder().setUrl(AppGlobals.registerNotifications).setBody(postData).build(RegisterDeviceForToken::class)

            return Tasks.Deferred(download, CoroutineScope(Dispatchers.IO).async {
                val bc = download.doInBackground()

                withContext(Dispatchers.Main) {
                    if (bc.isCancelled) {
                        return@withContext
                    }

                    Bus.postEvent(bc)
                }
            })
        }
    }
}
