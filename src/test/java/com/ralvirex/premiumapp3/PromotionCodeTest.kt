/*
 * Turns on promotions in BookingServer, signs in, and has BookingController price a journey for
 * vehicle 1 before PromotionFragment is opened from the booking screen. applyCode fills in and
 * submits a code, then returns to NewBookingFragment. An unknown code must bring the
 * invalid-promotion message and leave the fare as it was. The known code must keep the old fare as
 * originalPrice and price the journey at 0.90 of it.
 */
package com.ralvirex.premiumapp3

import bookingserver.BookingServer
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.math.RoundingMode

/** With promotions on, a known code typed on the promotion screen discounts the booking's quote; an unknown one is refused. */
@RunWith(RobolectricTestRunner::class)
class PromotionCodeTest : AppTest() {

    @Test
    fun knownCodeDiscountsTheQuoteAndAnUnknownOneIsRefused() {
        BookingServer.setPromotionsEnabled(true)
        session("Keiko", "keiko@eastmere.example", "+447700900474", "Passw0rd7")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        val booking = chooseJourney(activity, address("14 Station Road", 52.39702, -1.49488),
            address("22 Infirmary Lane", 52.41140, -1.50602))
        // The quote for vehicle 1 must be GOOD before that vehicle is made current, and only after
        // that is a promotion allowed.
        waitFor("a priced quote", seconds = 30) { BookingController.getQuoteState(1) == BookingController.QuoteState.GOOD }
        booking.onCurrentVehicleUpdated(1)
        waitFor("the promotion allowed") { BookingController.isPromoAllowed() }
        // This is the fare with no code, compared against after each attempt.
        val fare = BookingController.getDisplayPrice(1)!!.price!!

        fun applyCode(code: String) {
            booking.onManagePromoLoyaltyClicked()
            waitFor("the promotion screen") { activity.shows(PromotionFragment.FRAGMENT_TAG) }
            val promotion = fragments.findFragmentByTag(PromotionFragment.FRAGMENT_TAG) as PromotionFragment
            promotion.binding.promotionCode.setText(code)
            waitFor("the apply button") { promotion.binding.promotionButton.isShown }
            promotion.binding.promotionButton.performClick()
            waitFor("the booking screen again", seconds = 30) { activity.shows("NewBookingFragment") }
        }

        applyCode("FREERIDE")
        waitFor("the refusal") {
            activity.shows(CustomMessageDialogFragment.FRAGMENT_TAG) &&
                activity.messageDialog().binding.messageTextView.text == activity.getString(R.string.booking_screen_promotions_invalid_message)
        }
        activity.messageDialog().binding.confirmButton.performClick()
        // The refused code must leave no promo code in BookingController, and the displayed price
        // must equal the first fare.
        waitFor("the fare without a code") { !BookingController.hasPromoCode() && BookingController.getDisplayPrice(1)?.price == fare }

        applyCode("eastmere10")
        // This waits up to 30 seconds for vehicle 1's quote to carry the promotion.
        waitFor("the discounted fare", seconds = 30) { BookingController.hasPromo(1) }
        assertEquals(fare, BookingController.getDisplayPrice(1)!!.originalPrice)
        // For example, a fare of 12.35 times 0.90 is 11.115, which rounds HALF_UP to 11.12.
        // compareTo ignores scale, so 11.12 and 11.120 compare as equal.
        assertEquals(0, fare.multiply(BigDecimal("0.90")).setScale(2, RoundingMode.HALF_UP).compareTo(BookingController.getDisplayPrice(1)!!.price))
    }
}
