/*
 * Builds and sends a best-offer search and wraps its reply. The companion's perform maps a
 * SearchBestOfferRequest onto a request body under fixed field names and stores the request itself
 * in the task parameters. It then runs the task on the IO dispatcher and returns to the main
 * thread to hand the result to the caller's handler, or to Bus when no handler is given. The
 * instance properties read that stored request and the deserialized payload to answer booking,
 * payment and pricing questions.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferResult
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * This is the result of a `SearchBestOffer` request.
 *
 * @property payload the result
 */
class SearchBestOffer : BaseClass() {
    companion object {
        const val REQUEST = "SearchBestOfferRequest"

        /**
         * Passed to setDelay for every search task, whatever its type.
         */
        private const val DELAY = 100L

        private const val DRIVER_NOTE = "driverNote"
        private const val DESTINATION_ADDRESS = "destinationAddress"
        private const val FORCE_NON_SPECIFIC = "forceNonSpecific"
        private const val INCLUDE_ROUTE_DURATION = "includeRouteDuration"
        private const val IS_ASAP = "isAsap"
        private const val LOCAL_PICKUP_DATE = "localPickupDate"
        private const val LOYALTY_CARD_MODE = "loyaltyCardMode"
        private const val LOYALTY_CARD_NUMBER = "loyaltyCardNumber"
        private const val PAYMENT_METHOD = "paymentType"
        private const val PICKUP_ADDRESS = "pickupAddress"
        private const val PICKUP_DATE = "pickUpDate"
        private const val TRAVEL_PROGRAM_ID = "travelProgramId"
        private const val VALIDATION_QUESTIONS = "validationQuestions"
        private const val VEHICLE_SPECIFICATIONS = "vehicleSpecifications"
        private const val VIA_1_ADDRESS = "via1Address"
        private const val VIA_2_ADDRESS = "via2Address"

        /**
         * Performs a `SearchBestOffer` request.
         * @param request the `SearchBestOfferRequest` to use.
         */
        fun perform(
            request: SearchBestOfferRequest,
            responseHandler: ((SearchBestOffer) -> Unit)? = null
        ): Tasks.Deferred {
            // The same pickUpDate is sent under both LOCAL_PICKUP_DATE and PICKUP_DATE. IS_ASAP is
            // the negation of isPreBooking(). INCLUDE_ROUTE_DURATION is always true. Null request
            // fields still become entries with null values.
            val body = mutableMapOf(
                PICKUP_ADDRESS to request.pickupAddress,
                VIA_1_ADDRESS to request.via1Address,
                VIA_2_ADDRESS to request.via2Address,
                DESTINATION_ADDRESS to request.destinationAddress,
                DRIVER_NOTE to request.driverNote,
                LOCAL_PICKUP_DATE to request.pickUpDate,
                PICKUP_DATE to request.pickUpDate,
                VEHICLE_SPECIFICATIONS to request.vehicleSpecs,
                PAYMENT_METHOD to request.paymentMethod,
                LOYALTY_CARD_NUMBER to request.loyaltyCardNumber,
                LOYALTY_CARD_MODE to request.loyaltyCardMode,
                IS_ASAP to !request.isPreBooking(),
                FORCE_NON_SPECIFIC to request.forceNonSpecific,
                INCLUDE_ROUTE_DURATION to true
            )

            // The travel-program keys are only added when isTravelProgram is true, so for other
            // requests they are absent from the body rather than null.
            if (request.isTravelProgram) {
                body[TRAVEL_PROGRAM_ID] = request.travelProgramId
                body[VALIDATION_QUESTIONS] = request.validationQuestions
            }

            // Storing the request under REQUEST lets the returned SearchBestOffer read it back
            // through its request property.
            val params = mutableMapOf<String, Any?>(
                REQUEST to request
            )

            // Placing a booking turns retry off and uses the long timeout. Every other search type
            // retries with the short one. For example, a Quote search gives retry true and
            // TIMEOUT.SHORT.
            val retry = !request.searchType.isPlacingBooking()
            val timeout = if (request.searchType.isPlacingBooking()) TaskClientBuilder.TIMEOUT.LONG
            else TaskClientBuilder.TIMEOUT.SHORT

            val task = Tasks.Builder()
                .setUrl(AppGlobals.searchBestOffer)
                .setBody(body)
                .setParameters(params)
                .setRetry(retry)
                .setTimeout(timeout)
                .setDelay(DELAY)
                .build<SearchBestOffer>()



            // The Deferred pairs the task with an async job on a fresh IO scope, where
            // doInBackground runs.
            return Tasks.Deferred(
                task,
                CoroutineScope(Dispatchers.IO).async {
                    val bc = task.doInBackground()
                    withContext(Dispatchers.Main) {
                        // A cancelled result is dropped, so neither the handler nor Bus receives
                        // it.
                        if (bc.isCancelled) return@withContext
                        // The handler receives the downloaded event as is, without a type check
                        @Suppress("UNCHECKED_CAST")
                        (responseHandler as ((BaseClass) -> Unit)?)?.let {
                            it(bc)
                        } ?: Bus.postEvent(bc)
                    }
                })
        }
    }

    /**
     * Drives retry and timeout in perform and backs isPlacingBooking and isPromotion. Quote has no
     * helper of its own.
     */
    enum class SearchType {
        PlacingBooking,
        Quote,
        Promo,
        Loyalty;

        fun isLoyalty() = this == Loyalty
        fun isPlacingBooking() = this == PlacingBooking
        fun isPromo() = this == Promo
    }

    /**
     * Filled from the reply field with this serialized name.
     */
    @SerializedName("SearchBestOfferPapp5Result")
    var payload: SearchBestOfferResult? = null

    val cv2: String
        get() = request.cv2

    /**
     * Casts the parameter stored by perform. The cv2, pickup and flag properties all read through
     * it.
     */
    val request: SearchBestOfferRequest get() = this.parameters[REQUEST] as SearchBestOfferRequest


    /**
     * Currency and pre-auth price are passed on even when null, and PaymentUtility decides the
     * text.
     */
    val formattedPreAuthPrice: String
        get() = PaymentUtility.getFormattedPrice(
            payload?.currency,
            payload?.displayPrice?.preAuthPrice
        )

    val pickup: AppAddress? get() = request.pickup;

    /**
     *
     * @return true if the Deferred Payment WarningDialog should be displayed
     */
    val showDeferredWarning: Boolean
        get() = payload?.displayPrice?.preAuthPrice != null &&
                payload?.displayPrice!!.preAuthPrice!! > payload?.displayPrice!!.price!! &&
                request.paymentMethod != null &&
                request.paymentMethod!!.paymentType != null &&
                request.paymentMethod!!.paymentType!!.isExternalPayment


    val isDetectDuplicateBookings: Boolean
        get() =request.detectDuplicateBookings

    /**
     * False when the request carries no payment method content.
     */
    val isJudoCard: Boolean
        get() = request.paymentMethodContent != null && request.paymentMethodContent!!.isJudoCard

    val isPlacingBooking: Boolean
        get() = request.searchType.isPlacingBooking()

    val isPromotion: Boolean
        get() = request.searchType.isPromo()

    /**
     * Both conditions are needed: a success status with null content still counts as failure.
     */
    override fun isSuccess(): Boolean {
        return payload?.content != null && payload?.isStatusSuccess == true
    }


}
