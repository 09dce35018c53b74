/*
 * Captures one search together with the journey state BookingController holds at construction, so
 * a later reassignment there does not change an existing request. isSame compares two such
 * snapshots so a caller can tell a repeated search from a new one. detectDuplicateBookings, cv2
 * and forceNonSpecific are not part of that comparison.
 */
package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.services.BookingController
import java.util.Calendar

/**
 * A search for offers. The journey (addresses, date, note, payment, travel programme) is taken
 * from BookingController when the request is made.
 */
class SearchBestOfferRequest(
    val searchType: SearchBestOffer.SearchType,
    var detectDuplicateBookings: Boolean = false,
    val promoCode: String? = null,
    val useLoyalty: Boolean = false,
    val useEarnedLoyalty: Boolean = false,
    val cv2: String = "",
    val vendorVehicleSpecification: List<VendorVehicleSpecification>
) {
    /**
     * With no pickup, pickupAddress is null as well.
     */
    val pickup: AppAddress? = BookingController.pickup
    val pickupAddress: StageAddress? = pickup?.let { StageAddress(it) }
    val via1Address: StageAddress? = BookingController.via1?.let { StageAddress(it) }
    val via2Address: StageAddress? = BookingController.via2?.let { StageAddress(it) }
    val destinationAddress: StageAddress? = BookingController.destination?.let { StageAddress(it) }
    val driverNote: String? = BookingController.driverNote
    /**
     * Without a chosen date, the search takes the moment of construction.
     */
    val pickUpDate: Calendar = BookingController.pickupDate ?: Calendar.getInstance()
    /**
     * Kept so that isSame can compare it and decide whether the date matters.
     */
    private val preBooking: Boolean = BookingController.isPreBooking()
    val paymentMethodContent: GetPaymentMethodsContent? = BookingController.basePaymentMethod
    /**
     * Null when no base payment method is chosen.
     */
    val paymentMethod: PaymentMethod? = paymentMethodContent?.paymentMethod
    /**
     * Only its id and validation questions are exposed, through the getters below.
     */
    private val travelProgram: GetTravelProgramContent? = BookingController.confirmedTravelProgram

    /** Whether the searched vehicle type is the local vendor's, as its last offer said. */
    val isVendorLocal: Boolean = vendorVehicleSpecification.firstOrNull()?.isLocal
        ?: BookingController.getIsVendorLocal()

    /** Average minutes to pickup of the searched vehicle type from its last offer; 0 when unknown. */
    val averageETA: Long = vendorVehicleSpecification.firstOrNull()
        ?.let { BookingController.getAverageEta(it.vehicleSpecification) } ?: 0L

    /**
     * Another name for vendorVehicleSpecification, used by isSame.
     */
    val vehicleSpecs: List<VendorVehicleSpecification>
        get() = vendorVehicleSpecification

    /** Code of a promotion or loyalty card applied to the search. */
    val loyaltyCardNumber: String?
        get() = promoCode

    /** 0 none, 1 spend loyalty, 2 earn loyalty. */
    val loyaltyCardMode: Int
        get() = when {
            // Spend wins when both flags are set: useLoyalty and useEarnedLoyalty both true gives
            // 1.
            useLoyalty -> LOYALTY_MODE_SPEND
            useEarnedLoyalty -> LOYALTY_MODE_EARN
            else -> LOYALTY_MODE_NONE
        }

    var forceNonSpecific: Boolean = false

    /**
     * False when no program is confirmed or when the confirmed program has no id.
     */
    val isTravelProgram: Boolean
        get() = travelProgram?.travelProgramId != null

    val travelProgramId: Long?
        get() = travelProgram?.travelProgramId

    /**
     * Null when no program is confirmed.
     */
    val validationQuestions: ArrayList<GetTravelProgramContent.ValidationQuestion>?
        get() = travelProgram?.validationQuestions

    fun isPreBooking() = preBooking

    /** Same search: same type, journey, date, payment, discounts and vehicle types. */
    fun isSame(other: SearchBestOfferRequest?): Boolean {
        if (other == null) return false
        // The date only matters for pre-bookings, so two immediate searches for the same journey
        // made a minute apart count as the same. Travel programs are compared by their own equals.
        return searchType == other.searchType &&
                promoCode == other.promoCode &&
                useLoyalty == other.useLoyalty &&
                useEarnedLoyalty == other.useEarnedLoyalty &&
                pickupAddress == other.pickupAddress &&
                via1Address == other.via1Address &&
                via2Address == other.via2Address &&
                destinationAddress == other.destinationAddress &&
                driverNote == other.driverNote &&
                preBooking == other.preBooking &&
                (!preBooking || pickUpDate.timeInMillis == other.pickUpDate.timeInMillis) &&
                paymentMethod == other.paymentMethod &&
                travelProgram == other.travelProgram &&
                vehicleSpecs.size == other.vehicleSpecs.size &&
                vehicleSpecs.zip(other.vehicleSpecs).all { (a, b) -> a.isSame(b) }
    }

    /**
     * The values that loyaltyCardMode returns.
     */
    companion object {
        private const val LOYALTY_MODE_NONE = 0
        private const val LOYALTY_MODE_SPEND = 1
        private const val LOYALTY_MODE_EARN = 2
    }
}
