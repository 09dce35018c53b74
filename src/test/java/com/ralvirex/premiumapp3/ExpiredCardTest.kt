/*
 * Checks how an expired card is shown in the payment list and what choosing it does. Two cards are
 * put on the server before the activity starts, one with a past expiry and one with a future
 * expiry. The payment list is reached from the booking screen's payment button, and the row
 * carrying the expired mark is checked for its digits and chosen. That opens the add-card screen,
 * where a new card is filled in and confirmed. The wallet held by the Koin WalletController is
 * then polled until it has two credit cards and neither ends in 0019.
 */
package com.ralvirex.premiumapp3

import androidx.core.view.isVisible
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * An expired card, not the default, is listed with its digits beside its expired mark, and chosen for a booking opens the
 * card screen for its replacement: the new card is saved and the expired one removed.
 */
@RunWith(RobolectricTestRunner::class)
class ExpiredCardTest : AppTest() {

    @Test
    fun expiredCardChosenForABookingIsReplaced() {
        // Has the server approve payments, so saving the new card is not refused.
        BookingServer.setPaymentsApproved(true)
        session("Tomas", "tomas@eastmere.example", "+447700900472", "Passw0rd5")
        // 04/23 has passed and 07/31 has not, so 0019 is the only expired card.
        BookingServer.addCard("tomas@eastmere.example", "0019", "04/23")
        BookingServer.addCard("tomas@eastmere.example", "4305", "07/31")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        val wallet = KoinPlatform.getKoin().get<WalletController>()
        // Keeps only credit cards, so other payment types in the wallet, such as cash, don't
        // change the size check below; a null wallet gives an empty list.
        fun cards() = wallet.wallet?.wallet.orEmpty().filter { it.paymentType == PaymentMethod.PaymentType.CREDIT_CARD }

        val booking = chooseJourney(activity, address("Eastmere Central Station", 52.39640, -1.49310),
            address("3 Northgate Street", 52.40730, -1.50155))
        booking.onPaymentClicked()
        waitFor("the payment methods") { activity.shows(SelectPaymentFragment.FRAGMENT_TAG) }
        val list = (fragments.findFragmentByTag(SelectPaymentFragment.FRAGMENT_TAG) as SelectPaymentFragment).binding.paymentRecyclerView
        // Binds each row currently laid out in the RecyclerView; rows() is called again at each
        // use, so every check reads the rows as they are then.
        fun rows() = (0 until list.childCount).map { PaymentMethodListItemBinding.bind(list.getChildAt(it)) }
        waitFor("the expired card listed") { rows().any { it.paymentImgExpiredCard.isVisible } }
        val expired = rows().first { it.paymentImgExpiredCard.isVisible }
        // A positive width shows the title is laid out beside the expired mark, and the 0019
        // ending ties the mark to the right card.
        assertTrue(expired.paymentCardTitle.width > 0 && expired.paymentCardTitle.text.endsWith("0019"))
        expired.paymentCardSelect.performClick()

        waitFor("the expired card's screen") { activity.shows(AddCardFragment.FRAGMENT_TAG) }
        with((fragments.findFragmentByTag(AddCardFragment.FRAGMENT_TAG) as AddCardFragment).binding) {
            cardNumber.setText("5105 1051 0510 5100")
            expiryDate.setText("06/35")
            cvv.setText("246")
            firstName.setText("Tomas")
            lastName.setText("Berg")
            firstAddress.setText("3 Northgate Street")
            city.setText("Eastmere")
            postcode.setText("EM2 1NS")
            addCardConfirm.performClick()
        }
        // Saving goes through the server, hence the 30-second wait for the list to show again.
        waitFor("the payment methods again", seconds = 30) { activity.shows(SelectPaymentFragment.FRAGMENT_TAG) }
        // Two credit cards, 4305 and the new one, with none ending in 0019, shows that the new
        // card was added and the expired one removed, not just that a card was added.
        waitFor("the expired card replaced") { cards().size == 2 && cards().none { it.creditCardData?.creditCardLastFour == "0019" } }
        assertEquals(false, cards().any { it.isExpired })
    }
}
