/*
 * Holds one geocoding result; its first line, second line and postcode become the Address lines in
 * that order.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** An address found by (reverse) geocoding a position. */
class GeocodeAddress : EnhancedAddress() {
    @SerializedName("FirstLine") var firstLine: String? = null
    @SerializedName("SecondLine") var secondLine: String? = null
    @SerializedName("Postcode") var postcode: String? = null
    /**
     * Overridden so that Gson reads the position and the place id from this class's keys.
     */
    @SerializedName("Latitude") override var latitude = 0.0
    @SerializedName("Longitude") override var longitude = 0.0
    @SerializedName("PlaceId") override val placeId: String? = null

    override fun lines(): List<String?> = listOf(firstLine, secondLine, postcode)
}
