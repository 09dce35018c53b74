/*
 * Keeps one snapshot of BookingController's booking fields, tagged with a booking id, so that a
 * booking can be rebuilt later. storePreviousState copies the current fields into a State that
 * replaces any earlier snapshot. hasPreviousState checks whether the stored snapshot belongs to a
 * given id. setToPreviousState writes the fields back and then starts a booking request. The
 * snapshot is shared process-wide through this object, and nothing in it ever resets the snapshot
 * to null.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import java.util.Calendar

object BookingStateCacheController {

    /**
     * A null id never matches. With no snapshot stored, the ?. call yields null, which does not
     * equal any id, so the result is false.
     */
    fun hasPreviousState(bookingId: Int?): Boolean {
        if (bookingId == null) return false
        return previousState?.bookingId == bookingId
    }

    /**
     * Does nothing when no snapshot has been stored. Each address is assigned before its edited
     * lines because those lines are set on the newly restored object, and a null address skips
     * them. startBookingRequest runs last, after every field has been written back.
     */
    fun setToPreviousState() {
        previousState?.let {
            BookingController.currentVehicleSpecificationId = it.vehicleSpecification
            BookingController.pickup = it.pickup
            BookingController.pickup?.editedAddressLines = it.pickupEdited
            BookingController.via1 = it.via1
            BookingController.via1?.editedAddressLines = it.via1Edited
            BookingController.via2 = it.via2
            BookingController.via2?.editedAddressLines = it.via2Edited
            BookingController.destination = it.destination
            BookingController.destination?.editedAddressLines = it.destinationEdited
            BookingController.pickupDate = it.pickupDate
            BookingController.selectedPaymentMethod = it.paymentMethod
            BookingController.confirmedTravelProgram = it.travelProgram
            BookingController.useReward = it.useReward
            BookingController.promoCode = it.promoCode
            BookingController.driverNote = it.driverNote
            BookingController.isAsDirected = it.isAsDirected
            BookingController.startBookingRequest()
        }
    }

    /**
     * Replaces any earlier snapshot, so only the latest booking id can be restored. Each edited
     * value is read from that address's editedAddress and is null when the address itself is null.
     */
    fun storePreviousState(bookingId: Int) {
        previousState = State(
                bookingId,
                BookingController.currentVehicleSpecificationId,
                BookingController.pickup,
                BookingController.pickup?.editedAddress,
                BookingController.via1,
                BookingController.via1?.editedAddress,
                BookingController.via2,
                BookingController.via2?.editedAddress,
                BookingController.destination,
                BookingController.destination?.editedAddress,
                BookingController.pickupDate,
                BookingController.selectedPaymentMethod,
                BookingController.confirmedTravelProgram,
                BookingController.useReward,
                BookingController.promoCode,
                BookingController.driverNote,
                BookingController.isAsDirected
        )
    }

    private var previousState: State? = null

    /**
     * With no arguments, a State has id 0, vehicle specification 0, all addresses null and both
     * flags false.
     */
    data class State (
            var bookingId: Int = 0,
            var vehicleSpecification: Int = 0,
            var pickup: AppAddress? = null,
            val pickupEdited: String? = null,
            var via1: AppAddress? = null,
            val via1Edited: String? = null,
            var via2: AppAddress? = null,
            val via2Edited: String? = null,
            var destination: AppAddress? = null,
            val destinationEdited: String? = null,
            var pickupDate: Calendar? = null,
            var paymentMethod: GetPaymentMethodsContent? = null,
            var travelProgram: GetTravelProgramContent? = null,
            var useReward: Boolean = false,
            var promoCode: String? = null,
            var driverNote: String? = null,
            var isAsDirected: Boolean = false
    )

}
