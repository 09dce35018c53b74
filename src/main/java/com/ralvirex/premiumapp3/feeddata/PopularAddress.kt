/*
 * Holds a saved or suggested address that Gson fills from JSON keys such as "FirstLine" and
 * "Latitude", and adapts it to the forms the rest of the app uses through the overrides from
 * EnhancedAddress. getAddress turns the two text lines, the postcode and the coordinates into a
 * platform Address. getLatLng gives a map point, and the point-of-interest id is read through the
 * nested enhancedPopular object. equals and hashCode cover the same set of fields, so instances
 * that are equal also hash alike in sets and maps.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.Objects

@StabilityInferred(parameters = 0)
class PopularAddress : EnhancedAddress() {
    @SerializedName("Thoroughfare") var thoroughfare: String? = null
    @SerializedName("FirstLine") var firstLine: String? = null
    @SerializedName("SecondLine") var secondLine: String? = null
    @SerializedName("DisplaySecondLine") var displaySecondLine: String? = null
    @SerializedName("Feature") var feature: String? = null
    @SerializedName("Locality") var locality: String? = null
    @SerializedName("Postcode") var postcode: String? = null
    @SerializedName("SubLocality") var subLocality: String? = null
    @SerializedName("OriginalFirstLine") var originalFirstLine: String? = null
    @SerializedName("Area") var area: String? = null
    @SerializedName("Country") var country: String? = null
    @SerializedName("AdministrativeArea") var administrativeArea: String? = null

    @SerializedName("RecentId") var recentId: String? = null
    @SerializedName("RecentType") var recentType: String? = null
    @SerializedName("AddressId") var addressId = 0
    @SerializedName("BusinessName") var businessName: String? = null
    @SerializedName("Source") var source: String? = null
    /**
     * Defaults to 0.0 when the key is absent, so a missing coordinate reads as 0.0 rather than
     * null, and the same holds for longitude.
     */
    @SerializedName("Latitude") override var latitude = 0.0
    @SerializedName("Longitude") override var longitude = 0.0
    @SerializedName("enhanced_popular") override var enhancedPopular: EnhancedPopular? = null
    @SerializedName("Favourite") override var favourite: Favourite? = null

    /**
     * Always null here, since this type carries no place id of its own.
     */
    override val placeId: String?
        get() = null

    /**
     * User flag to indicate if the object comes from the recent list
     */
    var isRecent = false


    override fun getAddress(): Address {
        val address = Address(Locale.getDefault())
        address.setAddressLine(0, firstLine)
        address.setAddressLine(1, secondLine)
        address.setAddressLine(2, postcode)
        address.latitude = latitude
        address.longitude = longitude
        return address
    }

    override fun getLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }

    /**
     * Null when enhancedPopular is absent, through the safe call.
     */
    override fun getPointOfInterestId(): String? {
        return enhancedPopular?.pointOfInterestId
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a PopularAddress.
     * favourite and placeId take no part, while isRecent does, so the same address taken from the
     * recent list and from another list compares unequal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as PopularAddress
        if (addressId != that.addressId) return false
        if (administrativeArea != that.administrativeArea) return false
        if (area != that.area) return false
        if (businessName != that.businessName) return false
        if (country != that.country) return false
        if (displaySecondLine != that.displaySecondLine) return false
        if (feature != that.feature) return false
        if (firstLine != that.firstLine) return false
        if (locality != that.locality) return false
        if (latitude != that.latitude || longitude != that.longitude) return false
        if (originalFirstLine != that.originalFirstLine) return false
        if (postcode != that.postcode) return false
        if (recentId != that.recentId) return false
        if (recentType != that.recentType) return false
        if (secondLine != that.secondLine) return false
        if (source != that.source) return false
        if (subLocality != that.subLocality) return false
        if (thoroughfare != that.thoroughfare) return false
        return if (enhancedPopular != that.enhancedPopular) false else isRecent == that.isRecent
    }

    /**
     * Hashes exactly the fields that equals compares, with favourite left out, so the two stay
     * consistent.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            addressId,
            administrativeArea,
            area,
            businessName,
            country,
            displaySecondLine,
            feature,
            firstLine,
            locality,
            latitude,
            longitude,
            originalFirstLine,
            postcode,
            recentId,
            recentType,
            secondLine,
            source,
            subLocality,
            thoroughfare,
            enhancedPopular,
            isRecent
        )
    }
}
