/*
 * Pays for an already-hailed taxi through the app, end to end. Location permission is granted and
 * a position is handed to LocationController's callback, which brings up the home screen's in-taxi
 * button. The in-taxi screen shows the location ticked but not the payment, because the wallet has
 * no card, so paying leads through the missing-card dialog to the add-card screen. After the call
 * sign is checked and the new card chosen, the summary shows the amount held, and paying leads to
 * the all-done screen. Finally, the current hail booking in the Koin BookingListController must
 * carry the call sign 123.
 */
package com.ralvirex.premiumapp3

import android.Manifest
import android.location.Location
import android.view.View
import bookingserver.BookingServer
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.MissingCardsDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.AllDoneFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.InTaxiFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.PaymentSummaryFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.ValidateVehicleFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A passenger already in a hailed taxi pays for it in the app: call sign, a card added when asked for one, pre-authorised amount, all done. */
@RunWith(RobolectricTestRunner::class)
class HailToAppTest : AppTest() {

    /** Play services' fused location provider hands the app a position, as it would on a device. */
    private fun locate(latitude: Double, longitude: Double) {
        // The callback is a private field read by reflection; get(null) reads it as a static
        // field, and the cast fails if it holds no callback.
        val callback = LocationController::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(null) as LocationCallback
        // One position with the given coordinates, passed in a LocationResult as the fused
        // provider would pass it.
        callback.onLocationResult(LocationResult.create(listOf(Location("fused").apply { this.latitude = latitude; this.longitude = longitude })))
    }

    @Test
    fun hailedTaxiIsPaidInTheAppByCallSign() {
        // Has the server approve payments, so the card save and the payment go through.
        BookingServer.setPaymentsApproved(true)
        session("Omar", "omar@eastmere.example", "+447700900451", "Passw0rd4")
        // Granted before the activity is built, so location can be used from the first screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        locate(52.40012, -1.50021)
        val fragments = activity.supportFragmentManager

        val home = fragments.findFragmentByTag("CurrentLocationFragment") as CurrentLocationFragment
        // Polled because the button only shows after the position has been handled.
        waitFor("the already-in-a-taxi button") { home.binding.hailToAppButton.root.visibility == View.VISIBLE }
        home.binding.hailToAppButton.root.performClick()
        waitFor("the in-taxi screen") { activity.shows(InTaxiFragment.FRAGMENT_TAG) }
        val inTaxi = fragments.findFragmentByTag(InTaxiFragment.FRAGMENT_TAG) as InTaxiFragment
        waitFor("the location ticked, with no card to tick the payment") {
            inTaxi.binding.gpsTick.visibility == View.VISIBLE && inTaxi.binding.paymentTick.visibility != View.VISIBLE
        }
        inTaxi.binding.payWithAppButton.performClick()

        waitFor("the call-sign screen") { activity.shows(ValidateVehicleFragment.FRAGMENT_TAG) }
        val callSign = fragments.findFragmentByTag(ValidateVehicleFragment.FRAGMENT_TAG) as ValidateVehicleFragment
        callSign.binding.callSignEditText.editText.setText("123")
        // The validate button's first child is the clickable view; it becomes clickable once the
        // call sign is filled in.
        waitFor("the call sign ready to check") { callSign.binding.validateButton.getChildAt(0).isClickable }
        callSign.binding.validateButton.getChildAt(0).performClick()

        waitFor("the payment choice") { activity.shows(SelectPaymentFragment.FRAGMENT_TAG) }
        val payments = fragments.findFragmentByTag(SelectPaymentFragment.FRAGMENT_TAG) as SelectPaymentFragment

        // Paying in the app needs a card, and the wallet has none: one is asked for and added.
        waitFor("the missing card") { activity.shows(MissingCardsDialogFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(MissingCardsDialogFragment.FRAGMENT_TAG) as MissingCardsDialogFragment)
            .binding.root.findViewById<View>(R.id.confirmButton).performClick()
        // The missing-card dialog's confirm leads to the add-card screen.
        waitFor("the card screen") { activity.shows(AddCardFragment.FRAGMENT_TAG) }
        with((fragments.findFragmentByTag(AddCardFragment.FRAGMENT_TAG) as AddCardFragment).binding) {
            cardNumber.setText("4242 4242 4242 4242")
            expiryDate.setText("12/30")
            cvv.setText("135")
            firstName.setText("Omar")
            lastName.setText("Haddad")
            firstAddress.setText("9 Quay Street")
            city.setText("Eastmere")
            postcode.setText("EM4 7QS")
            addCardConfirm.performClick()
        }
        // After the card is saved, a question about making it the default appears; it is
        // cancelled, and the card is chosen by hand below.
        waitFor("the default question", seconds = 30) { activity.shows(CustomMessageDialogFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(CustomMessageDialogFragment.FRAGMENT_TAG) as CustomMessageDialogFragment).binding.cancelButton.performClick()
        waitFor("the payment choice again", seconds = 30) { activity.shows(SelectPaymentFragment.FRAGMENT_TAG) }
        // A child count of one shows the new card is the only row.
        waitFor("the card listed") { payments.binding.paymentRecyclerView.childCount == 1 }
        fun card() = PaymentMethodListItemBinding.bind(payments.binding.paymentRecyclerView.getChildAt(0))
        card().paymentCardSelect.performClick()
        // The row's paymentDefault mark showing means the card is now the chosen one.
        waitFor("the card chosen") { card().paymentDefault.visibility == View.VISIBLE }
        // As with the validate button, the select button's first child takes the click.
        payments.binding.hailToAppSelectButton.getChildAt(0).performClick()

        waitFor("the payment summary") { activity.shows(PaymentSummaryFragment.FRAGMENT_TAG) }
        val summary = fragments.findFragmentByTag(PaymentSummaryFragment.FRAGMENT_TAG) as PaymentSummaryFragment
        // Non-empty text shows that the pre-authorised amount has arrived from the server.
        waitFor("the amount held") { summary.binding.paymentSummaryPreAuth.text.isNotEmpty() }
        summary.binding.paymentSummaryPay.getChildAt(0).performClick()

        // 30 seconds, since the payment goes through the server.
        waitFor("all done", seconds = 30) { activity.shows(AllDoneFragment.FRAGMENT_TAG) }
        // The !! fails the test if BookingListController has no current hail booking.
        val booking = KoinJavaComponent.get<BookingListController>(BookingListController::class.java).getCurrentHailToApp()!!
        assertEquals("123", booking.vehicleDetails?.vehicleCallSign)
    }
}
