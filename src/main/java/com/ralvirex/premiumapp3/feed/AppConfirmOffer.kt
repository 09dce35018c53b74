/*
 * Places a booking by confirming the offer held in a SearchBestOffer, sending contact details,
 * screen size and the device's locale and time-zone data. perform assembles the body and adds the
 * CV2 only when SettingsController has CV2 security on. It builds a task with retries off and the
 * long timeout. The reply is parsed into AppConfirmOfferResult, and the result is given the
 * search's CV2 before it reaches the handler or Bus.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.koin.mp.KoinPlatform

/**
 * Confirms the offer of a SearchBestOffer (placing booking), giving the booking or the step still needed.
 */
class AppConfirmOffer : BaseClass() {

    @field:SerializedName("AppConfirmOfferResult")
    var payload: AppConfirmOfferResult? = null

    /** The CV2 the booking was searched with; kept out of the request's URL. */
    @Transient
    var cv2: String = ""

    /**
     * Needs a payload whose content is initialised and whose status is success; a missing payload
     * gives false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val FULL_NAME = "fullName"
        private const val PHONE_NO = "phoneNo"
        private const val BROWSER_SCREEN_HEIGHT = "browserScreenHeight"
        private const val BROWSER_SCREEN_WIDTH = "browserScreenWidth"
        private const val OFFER_ID = "offerId"
        private const val BROWSER_LANGUAGE = "browserLanguage"
        private const val BROWSER_TZ = "browserTZ"
        private const val BROWSER_COLOR_DEPTH = "browserColorDepth"
        private const val DETECT_DUPLICATE_BOOKINGS = "detectDuplicateBookings"
        private const val IS_APP_INITIATED_PURCHASE_SUPPORTED = "isAppInitiatedPurchaseSupported"
        private const val CAN_CHARGE_CANCELLATION_FEE = "CanChargeCancellationFee"
        private const val SUPPORT_OFFERED_DRIVER_EVENT = "supportOfferedDriverEvent"
        private const val CV2 = "cv2"

        fun perform(
            searchBestOffer: SearchBestOffer,
            fullName: String?,
            telephone: String?,
            browserHeight: Int,
            browserWidth: Int,
            responseHandler: ((AppConfirmOffer) -> Unit)? = null
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                FULL_NAME to fullName,
                PHONE_NO to telephone,
                BROWSER_SCREEN_HEIGHT to browserHeight,
                BROWSER_SCREEN_WIDTH to browserWidth
            )
            // A null payload on the search puts null under offerId.
            body[OFFER_ID] = searchBestOffer.payload?.offerId
            // The locale goes as a BCP 47 tag such as en-GB. The time-zone value that follows uses
            // the offset at this moment, so daylight saving counts: at UTC+1, getOffset gives
            // 3,600,000 ms, which is 60 minutes and is sent as -60.
            body[BROWSER_LANGUAGE] = Locale.getDefault().toLanguageTag()
            // UTC offset in minutes, with inverted sign
            body[BROWSER_TZ] = -TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().timeZone.getOffset(System.currentTimeMillis()).toLong()).toInt()
            body[BROWSER_COLOR_DEPTH] = 24
            body[DETECT_DUPLICATE_BOOKINGS] = searchBestOffer.isDetectDuplicateBookings
            // These three capability flags are sent as true on every call.
            body[IS_APP_INITIATED_PURCHASE_SUPPORTED] = true
            body[CAN_CHARGE_CANCELLATION_FEE] = true
            body[SUPPORT_OFFERED_DRIVER_EVENT] = true
            // Resolved from Koin at call time, so Koin must be started before perform runs.
            val settingsController = KoinPlatform.getKoin().get<SettingsController>()
            // The CV2 is sent only when CV2 security is on.
            if (settingsController.isCreditCardSecurityCV2) {
                body[CV2] = searchBestOffer.cv2
            }

            // Of the feeds here, only this one turns retries off and asks for the long timeout;
            // the others set neither.
            val task = Tasks.Builder()
                .setUrl(AppGlobals.confirmOffer)
                .setBody(body)
                .setRetry(false)
                .setTimeout(TaskClientBuilder.TIMEOUT.LONG)
                .build(AppConfirmOffer::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                // Copies the CV2 onto the result on the IO thread, before the switch to Main, so a
                // handler can read it. It is copied whether or not it was sent. Gson skips this
                // transient field, so the reply never sets it.
                result.cv2 = searchBestOffer.cv2
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
