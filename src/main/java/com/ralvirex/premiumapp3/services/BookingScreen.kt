/*
 * Names the booking flow's screens, with one boolean property per constant that is true only when
 * the value equals that constant.
 */
package com.ralvirex.premiumapp3.services

enum class BookingScreen {
    CONFIRMATION,
    AWAITING_DRIVER,
    TRACKING,
    PAY_AT_END,
    HAIL_TO_APP;

    val isConfirmation get() = (this == CONFIRMATION)
    val isAwaitingDriver get() = (this == AWAITING_DRIVER)
    val isTracking get() = (this == TRACKING)
    val isPayAtEnd get() = (this == PAY_AT_END)
    val isHailToApp get() = (this == HAIL_TO_APP)
}
