/*
 * Takes a snapshot of an AppAddress in a form where the coordinates are held as text and the
 * fields use JSON keys such as "FirstLine". It copies the fields once, at construction, and tags
 * the source with a fixed value. latLng is kept only in memory, and equals and hashCode compare
 * the serialized fields alone.
 */
package com.ralvirex.premiumapp3.feeddata

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

@StabilityInferred(parameters = 0)
class StageAddress(pickupAddress: AppAddress) : Serializable {

    @SerializedName(value = "Latitude") var latitude: String
    @SerializedName(value = "Longitude") var longitude: String
    @SerializedName(value = "FirstLine") var firstLine: String
    @SerializedName(value = "SecondLine") var secondLine: String
    @SerializedName(value = "OriginalFirstLine") var originalFirstLine: String
    @SerializedName(value = "FavouriteId") var favouriteId: Long? = null
    @SerializedName(value = "Source") var source: String
    /**
     * Transient, so Java serialization skips it and it is null after deserialization; Gson also
     * skips transient fields by default.
     */
    @Transient val latLng: LatLng?

    init {
        val latLng = pickupAddress.latLng
        // Uses the Double.toString form, so 0.0001 becomes "1.0E-4". A missing latLng yields an
        // empty string rather than null.
        latitude = if (latLng != null) latLng.latitude.toString() else ""
        val latLng2 = pickupAddress.latLng
        longitude = if (latLng2 != null) latLng2.longitude.toString() else ""
        firstLine = pickupAddress.firstLine
        secondLine = pickupAddress.secondLine
        originalFirstLine = pickupAddress.originalFirstLine
        favouriteId = pickupAddress.favouriteId
        source = "GOOGLE_GEOCODE_SOURCE"
        this.latLng = pickupAddress.latLng
    }

    /**
     * latLng is left out, so two stages that differ only in it compare equal. Coordinates are
     * compared as their text.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || StageAddress::class.java != other.javaClass) return false
        val that = other as StageAddress
        return latitude == that.latitude &&
                longitude == that.longitude &&
                firstLine == that.firstLine &&
                secondLine == that.secondLine &&
                originalFirstLine == that.originalFirstLine &&
                source == that.source &&
                favouriteId == that.favouriteId
    }

    override fun hashCode(): Int {
        return Objects.hash(
            latitude,
            longitude,
            firstLine,
            secondLine,
            originalFirstLine,
            source,
            favouriteId
        )
    }
}
