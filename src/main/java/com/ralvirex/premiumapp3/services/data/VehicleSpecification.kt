/*
 * Gson-mapped vehicle type; any field missing from the JSON keeps its default (0, null or false).
 */
package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A vehicle type the fleet offers. */
class VehicleSpecification : Serializable {
    @SerializedName("Id") var id: Int = 0
    @SerializedName("Name") var name: String? = null
    @SerializedName("Description") var description: String? = null
    @SerializedName("PassengerCount") var passengerCount: Int = 0
    @SerializedName("LuggageCount") var luggageCount: Int = 0
    @SerializedName("IsAccountOnly") var isAccountOnly: Boolean = false

    /**
     * Renamed for the JVM because the property getter already takes the name isAccountOnly.
     */
    @JvmName("isAccountOnlyCall") fun isAccountOnly() = isAccountOnly
}
