/*
 * Sets up a saved default card through feed calls, books a journey that the server marks as paid
 * at its end, and then settles it on the pay-at-end screen. The server switches approve payments
 * and shorten status steps, so the card's pre-authorisation message appears and the booking
 * reaches PaymentRequired in BookingListController. The local message() and screen() functions
 * look their fragments up on every call, so each read uses whichever instance is showing at that
 * moment. The payment method is changed through SelectPaymentFragment's adapter, driven outside
 * its list.
 */
package com.ralvirex.premiumapp3

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment
import com.ralvirex.premiumapp3.viewmodels.BookingListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A card journey paid at its end: once over it is opened from the side menu's bookings, and its
 * pay-at-end screen adds a preset tip to the total, takes the method chosen there (cash, paid in the
 * taxi, with no tip) and, once paid, says so.
 */
@RunWith(RobolectricTestRunner::class)
class PayAtEndTest : AppTest() {

    @Test
    fun journeyIsPaidAtItsEndWithTheMethodChosenThere() {
        BookingServer.setStatusStepSeconds(1)
        BookingServer.setPaymentsApproved(true)
        BookingServer.setPayAtEnd(true)
        session("Kofi", "kofi@eastmere.example", "+447700900474", "Passw0rd2")
        var card: Long? = null
        // card takes the saved card's id from the payload, or stays null if the response carries
        // none.
        SaveTalroNoCreditCardUsingToken.perform("tok-kofi", null, "4444", "11/31", 2) { card = it.payload?.content }
        waitFor("the card saved") { card != null }
        // The value perform returns is polled through isActive, and the wait ends once it is no
        // longer active.
        val defaulted = SetDefaultPaymentMethod.perform(PaymentMethod(card!!, PaymentMethod.PaymentType.CREDIT_CARD))
        waitFor("the card as the default") { !defaulted.isActive }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        val booking = chooseJourney(activity, destination = address("Eastmere Central Station", 52.39640, -1.49310))
        waitFor("the note that the journey is paid at its end", seconds = 30) { activity.shows("PayAtEndDialogFragment") }
        // The note's button is found by view id. The booking is placed only after the note has
        // closed.
        fragments.findFragmentByTag("PayAtEndDialogFragment")!!.requireView().findViewById<View>(R.id.confirmButton).performClick()
        waitFor("the note closed") { !activity.shows("PayAtEndDialogFragment") }
        placeBooking(booking)
        fun message() = fragments.findFragmentByTag(CustomMessageDialogFragment.FRAGMENT_TAG) as CustomMessageDialogFragment
        // Both conditions are required, so a different message dialog does not end the wait.
        waitFor("the card's pre-authorisation", seconds = 30) {
            activity.shows(CustomMessageDialogFragment.FRAGMENT_TAG) && message().binding.messageTextView.text.toString() == activity.getString(R.string.pre_authorisation_message)
        }
        message().binding.confirmButton.performClick()
        waitFor("the booking's tracking screen", seconds = 30) { activity.shows(TrackingFragment.FRAGMENT_TAG) }
        val bookings = KoinJavaComponent.get<BookingListController>(BookingListController::class.java)
        // singleOrNull gives null when the list is empty or holds more than one booking, so only a
        // single booking in PaymentRequired ends the wait.
        waitFor("the journey over and unpaid", seconds = 60) { bookings.getBookingList().singleOrNull()?.status == BookingStatus.PaymentRequired }

        // The booking, opened from the side menu's list, asks for its payment.
        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerBookings.performClick()
        waitFor("the bookings") { activity.shows(BookingListFragment.FRAGMENT_TAG) }
        val list = ViewModelProvider(fragments.findFragmentByTag(BookingListFragment.FRAGMENT_TAG)!!)[BookingListViewModel::class.java]
        // orEmpty treats a list that is not yet set as empty.
        waitFor("the booking listed") { list.activeBookings.value.orEmpty().size == 1 }
        list.onBookingClicked(list.activeBookings.value!!.single())
        fun screen() = fragments.findFragmentByTag("PayAtEndFragment") as PayAtEndFragment
        waitFor("the card to pay with on the pay-at-end screen", seconds = 30) {
            // The last four digits, 4444 from the card saved above, show that this card is the
            // method offered.
            activity.shows("PayAtEndFragment") && screen().binding.txtPaymentTitle.text.endsWith("4444")
        }
        // Pay now before a tip (or no tip) is chosen says so.
        screen().binding.payNow.performClick()
        // With no tip chosen, pressing pay now changes FareSubText to the pay_at_end_choose_tip
        // text, which is what the wait checks.
        waitFor("the ask for a tip") { screen().binding.FareSubText.text.toString() == activity.getString(R.string.pay_at_end_choose_tip) }
        // A preset's amount is the tip shown and is added to the total.
        fun amount(view: TextView) = view.text.drop(1).toString().toBigDecimal()
        // The fare is read before any preset is chosen, as the base for the next check.
        val fare = amount(screen().binding.fareToPay)
        screen().binding.tipTwo.performClick()
        // The tip must be positive and equal the new total minus the earlier fare; a fare of 12.50
        // and a total of 13.75 need a tip of 1.25. Kotlin's == on BigDecimal calls equals, so the
        // scales must match too.
        waitFor("the preset tip") { with(screen().binding) { amount(currentTip).signum() > 0 && amount(currentTip) == amount(fareToPay) - fare } }
        // The chosen preset is drawn apart from the others.
        with(screen().binding) { assertNotEquals(tipOne.currentTextColor, tipTwo.currentTextColor) }

        screen().binding.paymentCard.performClick()
        waitFor("the payment methods") { activity.shows("SelectPaymentFragment") }
        val methods = (fragments.findFragmentByTag("SelectPaymentFragment") as SelectPaymentFragment).binding.paymentRecyclerView
        @Suppress("UNCHECKED_CAST")
        val adapter = methods.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // One holder is created with a throwaway FrameLayout parent and view type 0. Each position
        // is bound into it in turn, and the row binding wraps that holder's view.
        val holder = adapter.createViewHolder(FrameLayout(methods.context), 0)
        val row = PaymentMethodListItemBinding.bind(holder.itemView)
        // any() stops at the first row titled pay_in_vehicle, so the holder stays bound to that
        // position.
        waitFor("the pay-in-vehicle row") { (0 until adapter.itemCount).any { adapter.bindViewHolder(holder, it); row.paymentCardTitle.text.toString() == activity.getString(R.string.pay_in_vehicle) } }
        // The select control of that last-bound holder is clicked, which picks the matching
        // method.
        row.paymentCardSelect.performClick()

        waitFor("cash on the pay-at-end screen") { activity.shows("PayAtEndFragment") && screen().binding.txtPaymentTitle.text.toString() == activity.getString(R.string.pay_in_vehicle) }
        // Cash takes no tip: the tip card is gone.
        assertEquals(View.GONE, screen().binding.tipping.visibility)
        // Paying again, now with cash chosen.
        screen().binding.payNow.performClick()
        waitFor("the payment done", seconds = 30) {
            // Success is recognised by the message dialog's title, not its body.
            activity.shows(CustomMessageDialogFragment.FRAGMENT_TAG) &&
                message().binding.titleTextView.text.toString() == activity.getString(R.string.pat_at_end_payment_successful)
        }
    }
}
