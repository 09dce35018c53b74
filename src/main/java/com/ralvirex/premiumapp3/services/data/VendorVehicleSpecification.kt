/*
 * Pairs an optional vendor id with a specification number and a mutable local flag, under matching
 * JSON keys.
 */
package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName

data class VendorVehicleSpecification(
    @SerializedName("vendorId") val vendorId: String? = null,
    @SerializedName("vehicleSpecification") val vehicleSpecification: Int,
    @SerializedName("isLocal") var isLocal: Boolean? = null
) {
    /**
     * Compares all three fields, treating two nulls as equal, which gives the same result as the
     * generated equals.
     */
    fun isSame(other: VendorVehicleSpecification): Boolean {
        return  vendorId == (other.vendorId) &&
                vehicleSpecification == (other.vehicleSpecification) &&
                isLocal == (other.isLocal)
    }
}
