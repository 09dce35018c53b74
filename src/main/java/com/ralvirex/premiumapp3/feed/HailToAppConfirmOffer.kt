/*
 * Confirms a previously found hail-to-app offer by sending the offer id together with device
 * locale, time zone, screen size, contact details and capability flags, and parses the reply into
 * this class. `perform` assembles the request map, adds card and tipping fields only when the
 * injected `SettingsController` and the chosen payment method call for them, and builds a task
 * from it. The task runs on the IO dispatcher, and its result is delivered on the main thread,
 * either to the caller's handler or, when none is given, as a `Bus` event.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.feeddata.ClientDetails
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import com.talrono.devicedna.DeviceDNA
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.koin.mp.KoinPlatform

class HailToAppConfirmOffer : BaseClass() {

    @SerializedName("HailToAppConfirmOfferResult")
    var payload: AppConfirmOfferResult? = null

    /**
     * Both checks must pass, so a null payload, content that is not initialised, or a non-success
     * status all report failure.
     */
    override fun isSuccess(): Boolean =
        payload?.isContentInitialised() == true && payload?.isStatusSuccess() == true

    companion object {
        private const val OFFER_ID = "offerId"
        private const val BROWSER_LANGUAGE = "browserLanguage"
        private const val BROWSER_TZ = "browserTZ"
        private const val BROWSER_SCREEN_HEIGHT = "browserScreenHeight"
        private const val BROWSER_SCREEN_WIDTH = "browserScreenWidth"
        private const val BROWSER_COLOR_DEPTH_KEY = "browserColorDepth"
        private const val BROWSER_COLOR_DEPTH_VALUE = 24
        private const val FULL_NAME = "fullName"
        private const val PHONE_NUMBER = "phoneNo"
        private const val CV2 = "cv2"
        private const val DETECT_DUPLICATE_BOOKINGS = "detectDuplicateBookings"
        private const val IS_PAY_AT_END_SUPPORTED = "isPayAtEnd3DSSupported"
        private const val SUPPORT_FOLLOW_ON_BOOKING = "supportFollowOnBooking"
        private const val SUPPORT_OFFERED_DRIVER_EVENT = "supportOfferedDriverEvent"
        private const val SUPPORT_CHARGE_CANCELLATION_FEE = "CanChargeCancellationFee"
        private const val SUPPORT_APP_INITIATED_PURCHASE = "isAppInitiatedPurchaseSupported"
        private const val CLIENT_DETAILS = "clientDetails"
        private const val SUPPORT_FEATURES = "supportFeatures"
        private const val SUPPORT_TIPPING = "32"

        private const val DEVICE_DNA_KEY = "key"
        private const val DEVICE_DNA_VALUE = "value"

        fun perform(offerId: Long, fullName: String?, telephone: String?, height: Int, width: Int,
                    cv2: String, paymentContent: GetPaymentMethodsContent?,
                    responseHandler: ((HailToAppConfirmOffer) -> Unit)? = null): Tasks.Deferred {
            val settingsController = KoinPlatform.getKoin().get<SettingsController>()

            val language = Locale.getDefault().toLanguageTag()
            // `getOffset` is asked for the current instant, so daylight saving in force now is
            // included. For example, UTC+2 gives 7,200,000 ms, which is 120 minutes, so `tz` is
            // -120, while UTC-5 gives 300.
            val calendar = Calendar.getInstance()
            // UTC offset in minutes, with inverted sign
            val tz = -TimeUnit.MILLISECONDS.toMinutes(calendar.timeZone.getOffset(calendar.timeInMillis).toLong()).toInt()

            // These keys are always sent. The fixed booleans and the colour depth of 24 do not
            // depend on the caller, while name and phone may be null values.
            val body = mutableMapOf<String, Any?>(
                    OFFER_ID to offerId,
                    BROWSER_LANGUAGE to language,
                    BROWSER_TZ to tz,
                    BROWSER_SCREEN_HEIGHT to height,
                    BROWSER_SCREEN_WIDTH to width,
                    BROWSER_COLOR_DEPTH_KEY to BROWSER_COLOR_DEPTH_VALUE,
                    FULL_NAME to fullName,
                    PHONE_NUMBER to telephone,
                    DETECT_DUPLICATE_BOOKINGS to false,
                    SUPPORT_APP_INITIATED_PURCHASE to true,
                    SUPPORT_CHARGE_CANCELLATION_FEE to true,
                    IS_PAY_AT_END_SUPPORTED to false,
                    SUPPORT_FOLLOW_ON_BOOKING to false,
                    SUPPORT_OFFERED_DRIVER_EVENT to true
            )

            // Client details are added only when a judo id is configured, `paymentContent` is
            // non-null and it is a judo card. In every other case the `clientDetails` key is
            // absent.
            if (settingsController.judoId != null) {
                paymentContent?.let {
                    if (paymentContent.isJudoCard()) {
                        val dna = DeviceDNA(ApplicationInstance.context).dna
                        // Only the `key` and `value` entries of the device DNA map are forwarded
                        // into `ClientDetails`.
                        body[CLIENT_DETAILS] = ClientDetails(dna[DEVICE_DNA_KEY], dna[DEVICE_DNA_VALUE])
                    }
                }
            }

            // `cv2` is always required as a parameter but is sent only when this setting is on.
            // Otherwise the key is left out entirely.
            if (settingsController.isCreditCardSecurityCV2) {
                body[CV2] = cv2
            }

            if (settingsController.tippingEnabled) {
                // The feature code is sent as the string "32", not as a number.
                body[SUPPORT_FEATURES] = SUPPORT_TIPPING
            }

            val task = Tasks.Builder()
                    .setUrl(AppGlobals.hailToAppConfirmOffer)
                    .setBody(body)
                    .setRetry(false)
                    .setTimeout(TaskClientBuilder.TIMEOUT.LONG)
                    .build(HailToAppConfirmOffer::class)

            // The `Deferred` is returned at once and pairs the task with the coroutine running it.
            // The network call runs on IO and the delivery on Main.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val bc = task.doInBackground()

                withContext(Dispatchers.Main) {
                    // A cancelled result is dropped, so neither the handler nor the bus sees it.
                    if (bc.isCancelled) {
                        return@withContext
                    }

                    if (responseHandler == null) {
                        Bus.postEvent(bc)
                    } else {
                        // The cast holds because the task was built for
                        // `HailToAppConfirmOffer::class`.
                        responseHandler(bc as HailToAppConfirmOffer)
                    }
                }
            })
        }
    }
}
