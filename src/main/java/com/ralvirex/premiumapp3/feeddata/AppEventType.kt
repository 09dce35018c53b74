package com.ralvirex.premiumapp3.feeddata

/** Kinds of booking event the server sends, by their number. */
enum class AppEventType(val eventTypeNumber: Int) {
    Confirmed(1),
    DriverOffered(2),
    DriverRejected(3),
    Dispatched(4),
    VehicleArrived(5),
    PassengerOnBoard(6),
    Completed(7),
    TipReminder(8),
    Cancelled(9),
    NoFare(10),
    PaymentRequired(11),
    PartialPayment(12),
    AddFavouriteReminder(13),
    AlternateVehicleOptions(14),
    FollowOnDriverAssigned(15);

    companion object {
        /** Every event number this app can handle, sent when registering for notifications. */
        @JvmStatic
        fun getSupportedNotifications(): List<Int> = entries.map { it.eventTypeNumber }
    }
}
