package com.ralvirex.premiumapp3.services

/** What the awaiting-driver screen shows of the booking. */
data class BookingUI(
    val isConfirmed: Boolean,
    val isDriverOffered: Boolean,
    val driverName: String,
    val badgeId: String,
    val rating: String,
    val vehicle: String,
    val showDriverOfferedCard: Boolean,
    val showAsDirected: Boolean
)
