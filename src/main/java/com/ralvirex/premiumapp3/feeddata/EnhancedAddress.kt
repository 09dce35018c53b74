package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable
import java.util.Locale

/**
 * Base of every address source (popular, favourite, geocoded, autocomplete, flight, empty).
 * [AppAddress] wraps one of these.
 */
abstract class EnhancedAddress : Serializable {
    open var latitude: Double = 0.0
    open var longitude: Double = 0.0
    open var enhancedPopular: EnhancedPopular? = null
    open var favourite: Favourite? = null
    open val placeId: String? = null

    /** The address lines, first line first. */
    protected open fun lines(): List<String?> = emptyList()

    open fun getAddress(): Address {
        val address = Address(Locale.getDefault())
        lines().forEachIndexed { index, line -> address.setAddressLine(index, line) }
        address.latitude = latitude
        address.longitude = longitude
        return address
    }

    open fun getLatLng(): LatLng = LatLng(latitude, longitude)

    open fun getPointOfInterestId(): String? = enhancedPopular?.pointOfInterestId
}
