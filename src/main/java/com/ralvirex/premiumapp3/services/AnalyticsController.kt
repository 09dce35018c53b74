/*
 * Turns screen views, user actions, errors, bookings, notification events and offer errors into
 * single info-level log lines under one tag. The screen-based methods build their location text
 * from the reporter's flow, screen and class names. Each enum overload passes the constant's name
 * to its string overload, so both forms produce the same text.
 */
package com.ralvirex.premiumapp3.services

import android.util.Log
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.data.OfferError
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter

/** Records the user's flows, screens and actions; the records go to the log. */
object AnalyticsController {

    private const val TAG = "Analytics"

    enum class FLOW {
        NONE, LOGIN, SIGN_ME_UP, UPDATE_PROFILE, SIDE_MENU, FAVOURITES, BOOKING_CONFIGURATION, TRACKING,
        PAY_AT_END, TIP_AND_RATE, HAIL_TO_APP
    }

    enum class ACTION {
        BACK, CLOSE, CANCEL, TRY_AGAIN, SKIP, TICK, DEFAULT, PHONE, PAY_NOW, PAY_IN_TAXI, PAYMENT_TYPE,
        ADD_CARD, ADD_PAYPAL, SWIPE_OPEN, SWIPE_BACK
    }

    enum class ERROR { SET_AS_DEFAULT }

    /**
     * flowName and screenName are functions called on every log, so the text shows the reporter's
     * flow and screen at that moment.
     */
    private fun where(reporter: AnalyticsScreenReporter) =
        "${reporter.flowName()}/${reporter.screenName()} (${reporter.className})"

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun logScreen(reporter: AnalyticsScreenReporter) = log("screen ${where(reporter)}")

    fun logAction(reporter: AnalyticsScreenReporter, action: ACTION) = logAction(reporter, action.name)

    fun logAction(reporter: AnalyticsScreenReporter, action: String) = log("action $action on ${where(reporter)}")

    fun logError(reporter: AnalyticsScreenReporter, error: ERROR) = logError(reporter, error.name)

    fun logError(reporter: AnalyticsScreenReporter, error: String) = log("error $error on ${where(reporter)}")

    fun logBooking(booking: BookingContent) =
        log("booking ${booking.bookingId}: ${booking.vehicleSpecification} ${booking.paymentMethod}")

    fun logNotificationEvent(eventType: String?, serviceRunning: Boolean) =
        log("notification $eventType (service running: $serviceRunning)")

    fun logOfferError(error: OfferError?) {
        // A null error, or one whose isError() is false, writes nothing.
        if (error?.isError() == true) log("offer error ${error.errorCode()}: ${error.errorDetails()}")
    }
}
