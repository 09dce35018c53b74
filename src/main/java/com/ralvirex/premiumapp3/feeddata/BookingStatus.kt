/*
 * Maps each server booking state to the string resource a screen shows for it. Several states
 * share one text, so the shown text alone cannot tell them apart.
 */
package com.ralvirex.premiumapp3.feeddata

import androidx.annotation.StringRes
import com.ralvirex.premiumapp3.R

/** A booking's state on the server, with the text shown for it. */
enum class BookingStatus(@StringRes val statusAsString: Int) {
    Pending(R.string.booking_status_pending),
    Confirmed(R.string.booking_status_confirmed),
    DriverOffered(R.string.booking_status_driver_offered),
    Dispatched(R.string.booking_status_dispatched),
    VehicleArrived(R.string.booking_status_vehicle_arrived),
    PassengerOnBoard(R.string.booking_status_passenger_on_board),
    ArrivedAtDestination(R.string.booking_status_arrived_at_destination),
    FollowOnDriverAssigned(R.string.booking_status_fob_assigned),
    PaymentRequired(R.string.booking_status_payment_required),
    Completed(R.string.booking_status_completed),
    /**
     * Stopped shows the same text as Completed.
     */
    Stopped(R.string.booking_status_completed),
    Cancelled(R.string.booking_status_cancelled),
    /**
     * NoFare shows the cancelled text, as Cancelled does.
     */
    NoFare(R.string.booking_status_cancelled),
    Unknown(R.string.booking_status_unknown)
}
