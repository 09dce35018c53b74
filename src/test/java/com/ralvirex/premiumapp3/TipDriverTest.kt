package com.ralvirex.premiumapp3

import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateCompleteFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipFragment
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A journey paid by card ends while the passenger is back home: the tip-and-rate prompt opens, the
 * journey is rated, then the driver is tipped and the tip is on the booking.
 */
@RunWith(RobolectricTestRunner::class)
class TipDriverTest : AppTest() {

    /** The message dialog is open with [message]. */
    private fun FragmentActivity.asks(message: Int) =
        shows(CustomMessageDialogFragment.FRAGMENT_TAG) && messageDialog().binding.messageTextView.text.toString() == getString(message)

    @Test
    fun finishedCardJourneyIsRatedAndTipped() {
        // The journey ends once the passenger is home: the events feed (every 30 s) brings the prompt only
        // while the end is news to the app. At 3 s a step it ends 27 s after it starts, well after the
        // tracking screen shows (the waiting screen checks every 10 s); at 1 s a run slowed at the
        // tracking screen reached home after the end, home's booking list brought it, and no prompt came.
        BookingServer.setStatusStepSeconds(3)
        BookingServer.setPaymentsApproved(true)
        session("Ines", "ines@eastmere.example", "+447700900461", "Passw0rd7")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager

        // A card added from the side menu's payments and made the default when asked.
        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerPayments.performClick()
        waitFor("the payment methods") { activity.shows("SelectPaymentFragment") }
        val payments = fragments.findFragmentByTag("SelectPaymentFragment") as SelectPaymentFragment
        payments.binding.popUpFab.findViewById<LinearLayout>(R.id.popUpFabOptions).getChildAt(0).performClick()
        waitFor("the card screen") { activity.shows(AddCardFragment.FRAGMENT_TAG) }
        with((fragments.findFragmentByTag(AddCardFragment.FRAGMENT_TAG) as AddCardFragment).binding) {
            cardNumber.setText("4111 1111 1111 1111")
            expiryDate.setText("12/39")
            cvv.setText("123")
            firstName.setText("Ines")
            lastName.setText("Tester")
            firstAddress.setText("1 Market Square")
            city.setText("Eastmere")
            postcode.setText("EM1 1AA")
            addCardConfirm.performClick()
        }
        waitFor("the default question", seconds = 30) { activity.asks(R.string.default_payment_dialog_message) }
        activity.messageDialog().binding.confirmButton.performClick()
        val wallet = KoinPlatform.getKoin().get<WalletController>()
        waitFor("the card as the default") {
            wallet.wallet?.wallet?.any { it.paymentType == PaymentMethod.PaymentType.CREDIT_CARD && it.isDefault == true } == true
        }
        waitFor("the payment methods again") { activity.shows("SelectPaymentFragment") }
        val list = (fragments.findFragmentByTag("SelectPaymentFragment") as SelectPaymentFragment).binding.paymentRecyclerView
        waitFor("the card's row with its expiry") {
            list.childCount == 1 && PaymentMethodListItemBinding.bind(list.getChildAt(0)).paymentCardDescription.text.toString() ==
                activity.getString(R.string.card_expires) + "  12/39"
        }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the home screen again") { activity.shows("CurrentLocationFragment") }
        placeBooking(chooseJourney(activity))

        waitFor("the card's pre-authorisation", seconds = 30) { activity.asks(R.string.pre_authorisation_message) }
        activity.messageDialog().binding.confirmButton.performClick()
        waitFor("the booking's tracking screen", seconds = 30) { activity.shows(TrackingFragment.FRAGMENT_TAG) }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("home during the journey") { activity.shows("CurrentLocationFragment") }
        // The prompt is Compose content: its Rate button is its view model's.
        waitFor("the finished journey's tip-and-rate prompt", seconds = 90) { activity.shows(TipAndRateDialogFragment.FRAGMENT_TAG) }
        ViewModelProvider(fragments.findFragmentByTag(TipAndRateDialogFragment.FRAGMENT_TAG)!!)[TipAndRateDialogViewModel::class.java].onRateClicked()
        waitFor("the rating screen") { activity.shows(RateFragment.FRAGMENT_TAG) }
        val rateScreen = fragments.findFragmentByTag(RateFragment.FRAGMENT_TAG) as RateFragment
        ViewModelProvider(rateScreen)[RateViewModel::class.java].onRatingSelected(RateViewModel.Rating.Five)
        rateScreen.binding.rateSubmit.getChildAt(0).performClick()

        // The tip screen is Compose content: its cards and button are its view model's.
        waitFor("the tip screen") { activity.shows(TipFragment.FRAGMENT_TAG) }
        val tipping = ViewModelProvider(fragments.findFragmentByTag(TipFragment.FRAGMENT_TAG)!!)[TipViewModel::class.java]
        waitFor("the preset tips") { tipping.selectableTip.value.orEmpty().size == 4 }
        val bookings = KoinJavaComponent.get<BookingListController>(BookingListController::class.java)
        val fare = bookings.getBookingList().single().let { it.fare ?: it.displayPrice!!.price!! }
        // The server's presets are shares of the fare: each card reads its percentage, within the maximum tip.
        val presets = tipping.selectableTip.value!!.mapNotNull { it.tipValue }
        assertEquals(listOf("10%", "15%", "20%"), presets.map { activity.getString(R.string.tip_amount, it.percentage) })
        assertTrue(presets.all { it.value <= TipViewModel.maxTip(fare) })
        val preset = tipping.selectableTip.value!![1]
        tipping.onTipClicked(preset)
        waitFor("the chosen tip") { tipping.tip.value?.amount == preset.tipValue!!.value }
        tipping.onDoneClicked()
        waitFor("the tip done", seconds = 30) { activity.shows(TipAndRateCompleteFragment.FRAGMENT_TAG) }

        waitFor("the tip on the booking") { bookings.getBookingList().single().gratuity?.value?.compareTo(preset.tipValue!!.value) == 0 }
    }
}
