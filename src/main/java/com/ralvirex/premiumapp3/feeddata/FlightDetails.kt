package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.util.Date

/** A pickup at an airport tied to an arriving flight; [originalAddress] is the airport picked. */
class FlightDetails(val originalAddress: AppAddress) : EnhancedAddress() {
    @SerializedName("FlightNumber") var flightNumber: String? = null
    @SerializedName("ArrivalDateUtc") var arrivalDateUtc: Date? = null

    init {
        latitude = originalAddress.enhancedAddress.latitude
        longitude = originalAddress.enhancedAddress.longitude
        enhancedPopular = originalAddress.enhancedAddress.enhancedPopular
    }

    override fun lines(): List<String?> = listOf(originalAddress.firstLine, originalAddress.secondLine)
}
