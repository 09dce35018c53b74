package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * An address chosen for a booking stage, wrapping where it came from ([enhancedAddress]) and
 * the user's own edits.
 */
class AppAddress(val enhancedAddress: EnhancedAddress) : Serializable {

    /** Text the user typed over the address, shown instead of it. */
    var editedAddressLines: String? = null

    /** Name of the favourite that matches this address, if any. */
    var nickname: String? = null

    /** Same as [editedAddressLines]. */
    val editedAddress: String?
        get() = editedAddressLines

    val latLng: LatLng?
        get() = enhancedAddress.getLatLng()

    val firstLine: String
        get() = enhancedAddress.getAddress().getAddressLine(0) ?: ""

    val secondLine: String
        get() = enhancedAddress.getAddress().getAddressLine(1) ?: ""

    val originalFirstLine: String
        get() = (enhancedAddress as? PopularAddress)?.originalFirstLine ?: firstLine

    val favouriteId: Long?
        get() = (enhancedAddress as? FavouriteAddress)?.favouriteId ?: enhancedAddress.favourite?.favouriteId

    val flightDetails: FlightDetails?
        get() = enhancedAddress as? FlightDetails

    val addressLines: AddressLines
        get() = AddressLines(firstLine, secondLine)

    val favouriteCategory: FavouriteAddress.Category?
        get() = (enhancedAddress as? FavouriteAddress)?.category ?: enhancedAddress.favourite?.category

    val isFavourite: Boolean
        get() = favouriteCategory != null

    /** A favourite slot (home/work) that has no address yet. */
    val isEmptyFavourite: Boolean
        get() = isFavourite && firstLine.isEmpty() && secondLine.isEmpty()

    val favouriteName: String?
        get() = nickname ?: (enhancedAddress as? FavouriteAddress)?.name ?: enhancedAddress.favourite?.nickname
            ?: favouriteCategory?.name

    val isRecent: Boolean
        get() = (enhancedAddress as? PopularAddress)?.isRecent == true

    val isAirport: Boolean
        get() = enhancedAddress.enhancedPopular?.isAirport == true

    /** The address came from the device's position rather than a search. */
    val isGPS: Boolean
        get() = enhancedAddress is GeocodeAddress || enhancedAddress is EmptyAddress

    @JvmName("isAirportCall") fun isAirport() = isAirport
    @JvmName("isGPSCall") fun isGPS() = isGPS

    val isFlight: Boolean
        get() = enhancedAddress is FlightDetails

    @JvmName("isFlightCall") fun isFlight() = isFlight

    fun hasMeetingPoints() = enhancedAddress.enhancedPopular?.meetingPoints?.isNotEmpty() == true

    fun shortAddressLine(): String? = addressLines.shortAddress()

    val displayFirstLine: String
        get() = editedAddressLines ?: firstLine

    val displaySecondLine: String
        get() = if (editedAddressLines != null) "" else secondLine

    val displayFirstLineNoComma: String
        get() = displayFirstLine.trimEnd(',').trim()

    val displayFullAddress: String
        get() = listOf(displayFirstLine, displaySecondLine).filter { it.isNotEmpty() }.joinToString(", ")

    /** The text shown for this address: the user's edit, else both lines. */
    val displayAddress: String
        get() = displayFullAddress

    @JvmName("getDisplayAddressCall") fun getDisplayAddress() = displayAddress

    override fun equals(other: Any?): Boolean =
        other is AppAddress && enhancedAddress == other.enhancedAddress && editedAddressLines == other.editedAddressLines

    override fun hashCode(): Int = enhancedAddress.hashCode()

    /** The two address lines. */
    class AddressLines(val firstLine: String, val secondLine: String) : Serializable {
        /** The first line, or the second when the first is empty. */
        fun shortAddress(): String? = firstLine.ifEmpty { secondLine }.ifEmpty { null }

        override fun toString(): String = listOf(firstLine, secondLine).filter { it.isNotEmpty() }.joinToString(", ")
    }
}
