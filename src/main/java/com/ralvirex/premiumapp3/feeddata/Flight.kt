package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.util.Date

/** An arriving flight as the flights feed lists it. */
class Flight {
    @SerializedName("FlightNumber") var flightNumber: String? = null
    @SerializedName("ArrivalDateUtc") var arrivalDateUtc: Date? = null
}
