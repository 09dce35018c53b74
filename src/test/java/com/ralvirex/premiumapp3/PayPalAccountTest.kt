/*
 * Drives the PayPal flow through MainActivity: the drawer opens the payment list, the list's
 * pop-up options open the PayPal screen, and the browser's step is taken here by reading the
 * redirect from the loaded page and passing its Location to the web view's client. The local
 * payOnPayPalPage runs twice against the same activity and fragment manager. BookingServer's
 * approval flag is set inside it just before the redirect is requested, so that flag alone picks
 * the return or cancel address. The cancelled pass must run first, because the approved pass ends
 * in the default-method dialog and the wallet checks.
 */
package com.ralvirex.premiumapp3

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddPayPalAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * A PayPal account added from the side menu: cancelled on PayPal's page, the screen is left with
 * the app's message in sight on the payment screen; approved there, it is saved.
 */
@RunWith(RobolectricTestRunner::class)
class PayPalAccountTest : AppTest() {

    @Test
    fun payPalAccountApprovedOnItsPageIsSavedToTheWallet() {
        // Payments start approved, but each call to payOnPayPalPage sets the flag again before its
        // redirect is read.
        BookingServer.setPaymentsApproved(true)
        // The passenger is already signed in when the activity starts, so home is reached without
        // any sign-in screens.
        session("Dara", "dara@eastmere.example", "+447700900464", "Passw0rd8")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerPayments.performClick()
        waitFor("the payment methods") { activity.shows(SelectPaymentFragment.FRAGMENT_TAG) }
        // The web view's browser opens PayPal's page, and goes where it sends the payer: the app's
        // return page when payments are approved, else its cancel page.
        fun payOnPayPalPage(approved: Boolean) {
            (fragments.findFragmentByTag(SelectPaymentFragment.FRAGMENT_TAG) as SelectPaymentFragment)
                .binding.popUpFab.findViewById<LinearLayout>(R.id.popUpFabOptions).getChildAt(1).performClick()
            // Child 1 of popUpFabOptions must be the option that opens this screen, so reordering
            // those options breaks this wait.
            waitFor("the PayPal screen") { activity.shows(AddPayPalAccountFragment.FRAGMENT_TAG) }
            val web = (fragments.findFragmentByTag(AddPayPalAccountFragment.FRAGMENT_TAG) as AddPayPalAccountFragment).binding.payPalWebView
            // The web view is ready only once it is visible and a URL has been loaded into it;
            // that URL is the page whose redirect is read below.
            waitFor("PayPal's approval page") { web.visibility == View.VISIBLE && shadowOf(web).lastLoadedUrl != null }
            // The flag is set after the page has loaded and before its redirect is requested, so
            // the same page answers differently on each pass.
            BookingServer.setPaymentsApproved(approved)
            val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
            // Redirects are not followed, so the Location header stays readable; following it
            // would load the target page instead.
            page.instanceFollowRedirects = false
            // Passing the Location to onPageStarted takes the browser's step of starting that
            // page; the favicon argument is null.
            shadowOf(web).webViewClient.onPageStarted(web, page.getHeaderField("Location"), null)
        }

        payOnPayPalPage(approved = false)
        val toast = activity.binding.toast.findViewById<TextView>(R.id.toastMessage)
        // Both must hold at once: the PayPal fragment is gone and the activity's toast carries
        // R.string.paypal_cancelled.
        waitFor("the PayPal screen left with the message") {
            fragments.findFragmentByTag(AddPayPalAccountFragment.FRAGMENT_TAG) == null && toast.text == activity.getString(R.string.paypal_cancelled)
        }
        // The message falls into sight over the payment screen.
        val card = activity.binding.toast.findViewById<View>(R.id.toastCard)
        // A translationY of 0 means the card has come to rest; isShown alone could pass while it
        // is still falling into place.
        waitFor("the message on the payment screen") { activity.shows(SelectPaymentFragment.FRAGMENT_TAG) && toast.isShown && card.translationY == 0f }
        payOnPayPalPage(approved = true)

        // This waits up to 30 seconds for the question about making the method the default; the
        // confirm click answers it.
        waitFor("the default question", seconds = 30) { activity.shows(CustomMessageDialogFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(CustomMessageDialogFragment.FRAGMENT_TAG) as CustomMessageDialogFragment).binding.confirmButton.performClick()
        val wallet = KoinPlatform.getKoin().get<WalletController>()
        // A null wallet or list keeps the wait going; one PAYPAL entry must have isDefault true.
        waitFor("PayPal as the default") { wallet.wallet?.wallet?.any { it.paymentType == PaymentMethod.PaymentType.PAYPAL && it.isDefault == true } == true }
        waitFor("the payment methods again") { activity.shows(SelectPaymentFragment.FRAGMENT_TAG) }
        val list = (fragments.findFragmentByTag(SelectPaymentFragment.FRAGMENT_TAG) as SelectPaymentFragment).binding.paymentRecyclerView
        // There must be exactly one row, and PayPal's background and the title must both be
        // showing on it.
        waitFor("PayPal's row on its own background") {
            list.childCount == 1 && PaymentMethodListItemBinding.bind(list.getChildAt(0)).run { paypalCardBackground.isShown && paymentCardTitle.isShown }
        }
    }
}
