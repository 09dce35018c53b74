/*
 * Holds the inputs of a vendor lookup, and isSame lets a caller tell a repeated lookup from a new
 * one.
 */
package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feeddata.StageAddress
import java.util.Calendar

/** Asks which vendor serves each vehicle type for a journey. */
class GetBookingVendorRequest(
    val pickupAddress: StageAddress,
    val via1Address: StageAddress?,
    val via2Address: StageAddress?,
    val destinationAddress: StageAddress?,
    val vehicleSpecs: List<VendorVehicleSpecification>,
    val pickupDate: Calendar,
    val hideUnavailableVehicles: Boolean
) {
    fun isSame(other: GetBookingVendorRequest?): Boolean {
        if (other == null) return false
        // Dates are compared by instant rather than Calendar.equals, so the same moment in another
        // time zone still matches. Specs must match in count and in order, so [A, B] against [B,
        // A] differs.
        return pickupAddress == other.pickupAddress &&
                via1Address == other.via1Address &&
                via2Address == other.via2Address &&
                destinationAddress == other.destinationAddress &&
                pickupDate.timeInMillis == other.pickupDate.timeInMillis &&
                hideUnavailableVehicles == other.hideUnavailableVehicles &&
                vehicleSpecs.size == other.vehicleSpecs.size &&
                vehicleSpecs.zip(other.vehicleSpecs).all { (a, b) -> a.isSame(b) }
    }
}
