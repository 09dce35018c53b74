package com.ralvirex.premiumapp3

import android.widget.LinearLayout
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment
import com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The side menu's screens, opened as a signed-in passenger opens them. */
@RunWith(RobolectricTestRunner::class)
class SideMenuTest : AppTest() {

    @Test
    fun aboutShowsTheLicencesAndPaymentsAddAnAccount() {
        session("Noor", "noor@eastmere.example", "+447700900444", "Passw0rd6")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        val menu = fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment

        menu.binding.drawerAbout.performClick()
        waitFor("About") { activity.shows(AboutFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(AboutFragment.FRAGMENT_TAG) as AboutFragment).binding.aboutLicences.performClick()
        waitFor("the licences") { activity.shows(CreditsListFragment.FRAGMENT_TAG) }
        val credits = fragments.findFragmentByTag(CreditsListFragment.FRAGMENT_TAG) as CreditsListFragment
        waitFor("the libraries listed") { credits.binding.creditsRecyclerView.adapter?.itemCount == 10 }

        menu.binding.drawerPayments.performClick()
        waitFor("the payment methods") { activity.shows("SelectPaymentFragment") }
        val payments = fragments.findFragmentByTag("SelectPaymentFragment") as SelectPaymentFragment
        payments.binding.popUpFab.findViewById<LinearLayout>(R.id.popUpFabOptions).getChildAt(2).performClick()
        waitFor("the account screen") { activity.shows(AddAccountFragment.FRAGMENT_TAG) }
        val account = fragments.findFragmentByTag(AddAccountFragment.FRAGMENT_TAG) as AddAccountFragment
        account.binding.addAccountId.setText("100100")
        account.binding.addAccountPassword.setText("eastmere")
        account.binding.addAccountButton.performClick()
        val wallet = KoinPlatform.getKoin().get<WalletController>()
        waitFor("the account in the wallet") {
            wallet.wallet?.wallet?.any { it.paymentType == PaymentMethod.PaymentType.TRAVEL_ACCOUNT } == true
        }
    }
}
