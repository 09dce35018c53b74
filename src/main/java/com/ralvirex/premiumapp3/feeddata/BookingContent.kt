/*
 * One booking as Gson reads it from server JSON, plus values derived from those fields. The status
 * checks build on each other. isComplete counts Completed and Stopped. isActive excludes those as
 * well as Cancelled and NoFare. isUpcoming then narrows isActive to pre-bookings whose pickup is
 * still ahead. Coordinates become a LatLng only when both halves are present, both at booking
 * level and in the nested Address and VehicleDetails types. The price helpers read displayPrice
 * and leave formatting to PaymentUtility.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A booking as the server reports it (confirm offer, booking by id, booking list).
 */
class BookingContent : Serializable {

    /**
     * A missing key leaves the Int and Boolean fields at 0 or false and the object fields null.
     */
    @SerializedName("BookingId") var bookingId: Int = 0
    @SerializedName("Status") var status: BookingStatus? = null
    @SerializedName("StageType") var bookingStageType: StageType? = null
    @SerializedName("IsCurrent") var isCurrent: Boolean = false
    @SerializedName("PaymentMethod") var paymentMethod: PaymentMethod? = null
    @SerializedName("PaymentAccount") var paymentAccount: String? = null
    @SerializedName("CardLastFour") var cardLastFour: String? = null
    @SerializedName("CardType") var cardType: Int? = null
    @SerializedName("Currency") var currency: String? = null
    @SerializedName("IsFixedPrice") var isFixedPrice: Boolean = false
    @SerializedName("DisplayPrice") var displayPrice: DisplayPrice? = null
    @SerializedName("Fare") var fare: BigDecimal? = null
    @SerializedName("ConfirmedOriginalPrice") var confirmedOriginalPrice: BigDecimal? = null
    @SerializedName("LoyaltyPrice") var loyaltyPrice: BigDecimal? = null
    /**
     * Starts at zero, so callers can use it without a null check when the key is absent. An
     * explicit JSON null still overwrites it, because Gson sets null on non-primitive fields.
     */
    @SerializedName("LoyaltyReward") var loyaltyReward: BigDecimal = BigDecimal.ZERO
    @SerializedName("LoyaltySchemeCash") var loyaltySchemeCash: Boolean = false
    @SerializedName("HasLoyalty") var hasLoyalty: Boolean = false
    @SerializedName("Gratuity") var gratuity: Gratuity? = null
    @SerializedName("UtcBookingDate") var utcBookingDate: Date? = null
    @SerializedName("UtcLastUpdateDate") var utcLastUpdateDate: Date? = null
    /**
     * isUpcoming compares this with the device's current time, and a null date makes the booking
     * not upcoming.
     */
    @SerializedName("UtcPickupDate") var utcPickupDate: Date? = null
    @SerializedName("LocalPickupDate") var localPickupDate: Date? = null
    /**
     * A booking without this flag is never upcoming, however late its pickup.
     */
    @SerializedName("IsPreBook") var isPreBook: Boolean = false
    @SerializedName("IsBookedInGhost") var isBookedInGhost: Boolean = false
    @SerializedName("IsPendingAuthorisation") var isPendingAuthorisation: Boolean = false
    @SerializedName("IsTravelAccount") var isTravelAccount: Boolean = false
    @SerializedName("IsPayAtEnd") var isPayAtEnd: Boolean = false
    /**
     * The JSON keys differ from the Kotlin names here, for example IsHailToApp is read into
     * hailToApp.
     */
    @SerializedName("IsHailToApp") var hailToApp: Boolean = false
    @SerializedName("IsFlight") var flight: Boolean = false
    @SerializedName("IsIgo") var igo: Boolean = false
    @SerializedName("IsMultiCompany") var multiCompany: Boolean = false
    @SerializedName("TrackingLink") var trackingLink: String? = null
    @SerializedName("CanChargeCancellationFee") var canChargeCancellationFee: Boolean = false
    /**
     * Nullable on purpose: null means the key was absent, which is different from false.
     */
    @SerializedName("CancellationNoFareEventReceived") var cancellationNoFareEventReceived: Boolean? = null
    @SerializedName("FromAddress") var fromAddress: Address? = null
    @SerializedName("Via1Address") var via1Address: Address? = null
    @SerializedName("Via2Address") var via2Address: Address? = null
    @SerializedName("ToAddress") var toAddress: Address? = null
    /**
     * fobLatLng uses these only when both are non-null.
     */
    @SerializedName("FobLatitude") var fobLatitude: Double? = null
    @SerializedName("FobLongitude") var fobLongitude: Double? = null
    /**
     * Starts as an empty VehicleSpecification, so vehicleSpecificationName needs no null check
     * when the key is absent.
     */
    @SerializedName("VehicleSpecification") var vehicleSpecification: VehicleSpecification = VehicleSpecification()
    @SerializedName("VehicleDetails") var vehicleDetails: VehicleDetails? = null
    @SerializedName("VendorName") var vendorName: String? = null
    @SerializedName("VendorRating") var vendorRating: Int = 0
    @SerializedName("PickupMessage") var pickupMessage: String? = null
    @SerializedName("PickupMessageLabel") var pickupMessageLabel: String? = null
    @SerializedName("AuthorizationReference") var authorizationReference: String? = null
    @SerializedName("AppendEuroCurrency") var appendEuroCurrency: Boolean = false
    @SerializedName("AppendBgnCurrency") var appendBgnCurrency: Boolean = false
    @SerializedName("AppInitiatedPurchase") var appInitiatedPurchase: AppInitiatedPurchase? = null
    @SerializedName("ThreeDSecureResult") var threeDSecureResult: ThreeDSecureResult? = null

    /** Same as [status]. */
    val bookingStatus: BookingStatus?
        get() = status

    val vehicleSpecificationName: String?
        get() = vehicleSpecification.name

    /**
     * Each is null when its stop is missing or either of its coordinates is null.
     */
    val fromAddressLatLng: LatLng? get() = fromAddress?.latLng
    val via1AddressLatLng: LatLng? get() = via1Address?.latLng
    val via2AddressLatLng: LatLng? get() = via2Address?.latLng
    val toAddressLatLng: LatLng? get() = toAddress?.latLng

    /** Where the follow-on booking's driver is, while one is assigned. */
    val fobLatLng: LatLng?
        get() = if (fobLatitude != null && fobLongitude != null) LatLng(fobLatitude!!, fobLongitude!!) else null

    /** The last characters of the authorization reference, as shown to the passenger. */
    val authorizationReferenceShort: String
        get() = (authorizationReference ?: "").takeLast(SHORT_REFERENCE_LENGTH)

    val isDriverOffered: Boolean get() = status == BookingStatus.DriverOffered
    val isConfirmed: Boolean get() = status == BookingStatus.Confirmed
    val isCancelled: Boolean get() = status == BookingStatus.Cancelled
    /**
     * Stopped counts as complete, so a stopped booking is never active.
     */
    val isComplete: Boolean get() = status == BookingStatus.Completed || status == BookingStatus.Stopped

    /** Not yet finished: neither completed, cancelled nor no-fared. */
    val isActive: Boolean get() = !isComplete && !isCancelled && !isNoFared()

    @JvmName("isCancelledCall") fun isCancelled() = isCancelled
    @JvmName("isCompleteCall") fun isComplete() = isComplete
    @JvmName("isActiveCall") fun isActive() = isActive
    @JvmName("isFixedPriceCall") fun isFixedPrice() = isFixedPrice
    @JvmName("isPayAtEndCall") fun isPayAtEnd() = isPayAtEnd

    /**
     * NoFare is not part of isComplete, so isActive tests it separately.
     */
    fun isNoFared() = status == BookingStatus.NoFare
    fun isVehicleArrived() = status == BookingStatus.VehicleArrived
    val isFlight: Boolean get() = flight
    @JvmName("isFlightCall") fun isFlight() = isFlight
    fun isIgo() = igo
    fun isMultiCompany() = multiCompany
    fun isHailToApp() = hailToApp
    fun isLoyaltySchemeCash() = loyaltySchemeCash
    /**
     * A null link and an empty link both count as no link.
     */
    fun hasTrackingLink() = !trackingLink.isNullOrEmpty()
    fun hasDestination() = toAddress != null
    fun hasVia1() = via1Address != null
    fun hasVia2() = via2Address != null

    /** An active pre-booking whose pickup is still ahead. */
    fun isUpcoming() = isActive && isPreBook && (utcPickupDate?.after(Date()) ?: false)

    /** True when the booking was made more than [days] days ago (or its date is unknown). */
    fun isOlderThan(days: Int): Boolean {
        // A missing booking date counts as old. With days = 30, a booking made 31 days ago exceeds
        // 30 × 86 400 000 ms and gives true. One made exactly 30 days ago gives false, because the
        // test is strictly greater.
        val date = utcBookingDate ?: return true
        return Calendar.getInstance().timeInMillis - date.time > TimeUnit.DAYS.toMillis(days.toLong())
    }

    /** The pre-authorisation is higher than the quoted price and taken by an external payment. */
    val showDeferredWarning: Boolean
        get() {
            // If either price is missing, no warning is shown. With a pre-auth of 25.00 against a
            // price of 20.00 and an external payment type, the warning shows. Equal amounts give
            // no warning, because > is strict.
            val preAuth = displayPrice?.preAuthPrice ?: return false
            val price = displayPrice?.price ?: return false
            return preAuth > price && paymentMethod?.paymentType?.isExternalPayment == true
        }

    /**
     * If displayPrice or its pre-auth price is missing, null is passed on and PaymentUtility
     * decides how to format it.
     */
    val formattedPreAuthPrice: String
        get() = PaymentUtility.getFormattedPrice(currency, displayPrice?.preAuthPrice)

    /** Which stop of the journey the booking has reached. */
    enum class StageType {
        // Gson matches these constants by name, so StageType in the JSON must be spelled exactly
        // like them. An unknown name leaves bookingStageType null.
        PICKUP,
        VIA_1,
        VIA_2,
        DROP_OFF,
        FOB
    }

    /** One stop of the booking. */
    class Address : Serializable {
        @SerializedName("Latitude") var latitude: Double? = null
        @SerializedName("Longitude") var longitude: Double? = null
        @SerializedName("AddressLines") var addressLines: String? = null
        @SerializedName("FirstLine") var addressFirstLine: String? = null

        val latLng: LatLng?
            get() = if (latitude != null && longitude != null) LatLng(latitude!!, longitude!!) else null
    }

    class Gratuity : Serializable {
        /**
         * In the JSON the gratuity is an object holding Value, not a bare amount.
         */
        @SerializedName("Value") var value: BigDecimal? = null
    }

    /** The vehicle and driver assigned to the booking. */
    class VehicleDetails : Serializable {
        @SerializedName("DriverName") var driverName: String? = null
        @SerializedName("BadgeId") var badgeId: String? = null
        /**
         * In the JSON the rating is a nested object read through the Rating class, not a bare
         * number.
         */
        @SerializedName("Rating") var rating: Rating? = null
        @SerializedName("VehicleCallSign") var vehicleCallSign: String? = null
        @SerializedName("VehicleColour") var vehicleColour: String? = null
        @SerializedName("VehicleMake") var vehicleMake: String? = null
        @SerializedName("VehicleModel") var vehicleModel: String? = null
        @SerializedName("VehicleRegistrationNumber") var vehicleRegistrationNumber: String? = null
        @SerializedName("Latitude") var latitude: Double? = null
        @SerializedName("Longitude") var longitude: Double? = null

        /**
         * Null unless both latitude and longitude are present.
         */
        val vehicleLatLng: LatLng?
            get() = if (latitude != null && longitude != null) LatLng(latitude!!, longitude!!) else null
    }

    class Rating : Serializable {
        @SerializedName("Rating") var rating: Float? = null
    }

    companion object {
        /**
         * Used by authorizationReferenceShort. A reference such as ABCDEFGH12 shows as EFGH12, and
         * a reference of six characters or fewer is shown whole.
         */
        private const val SHORT_REFERENCE_LENGTH = 6
    }
}
