package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Another vehicle type the booking could be switched to, with its price and ETA (seconds). */
class AlternativeVehicleOptions : Serializable {
    @SerializedName("VehicleSpecificationId") var vehicleSpecificationId: Int? = null
    @SerializedName("DisplayPrice") var displayPrice: DisplayPrice? = null
    @SerializedName("Eta") var eta: Long? = null
}
