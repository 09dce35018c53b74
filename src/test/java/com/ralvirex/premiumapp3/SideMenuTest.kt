/*
 * Signs a passenger in, then opens two side-menu entries. The first is About and its licence list,
 * which is checked for its exact entry count. The second is Payments, where a travel account is
 * added, its default prompt is declined, and a swipe on its row then makes it the default. The
 * drawer fragment is looked up once and reused for both entries. Results are read from the
 * WalletController held by Koin rather than from the screens.
 */
package com.ralvirex.premiumapp3

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment
import com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment
import org.junit.Assert.assertFalse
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
        // The drawer fragment is kept and used again for Payments, so it must still be attached
        // after About and the licences have been shown.
        val menu = fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment

        menu.binding.drawerAbout.performClick()
        waitFor("About") { activity.shows(AboutFragment.FRAGMENT_TAG) }
        val about = fragments.findFragmentByTag(AboutFragment.FRAGMENT_TAG) as AboutFragment
        // A passenger's build has no debug row.
        assertFalse(about.binding.aboutDebug.isShown)
        about.binding.aboutLicences.performClick()
        waitFor("the licences") { activity.shows(CreditsListFragment.FRAGMENT_TAG) }
        val credits = fragments.findFragmentByTag(CreditsListFragment.FRAGMENT_TAG) as CreditsListFragment
        // The count must equal 10 exactly, so any change to the listed libraries changes this
        // check.
        waitFor("the libraries listed") { credits.binding.creditsRecyclerView.adapter?.itemCount == 10 }

        menu.binding.drawerPayments.performClick()
        waitFor("the payment methods") { activity.shows("SelectPaymentFragment") }
        val payments = fragments.findFragmentByTag("SelectPaymentFragment") as SelectPaymentFragment
        // Picks the pop-up's options by position, so the third child must stay the entry that
        // opens the account screen.
        payments.binding.popUpFab.findViewById<LinearLayout>(R.id.popUpFabOptions).getChildAt(2).performClick()
        waitFor("the account screen") { activity.shows(AddAccountFragment.FRAGMENT_TAG) }
        val account = fragments.findFragmentByTag(AddAccountFragment.FRAGMENT_TAG) as AddAccountFragment
        account.binding.addAccountId.setText("100100")
        account.binding.addAccountPassword.setText("eastmere")
        account.binding.addAccountButton.performClick()
        // Koin's WalletController is read because the account screen reports no result of its own.
        // A null wallet or list makes the condition false, so the wait goes on.
        val wallet = KoinPlatform.getKoin().get<WalletController>()
        waitFor("the account in the wallet") {
            wallet.wallet?.wallet?.any { it.paymentType == PaymentMethod.PaymentType.TRAVEL_ACCOUNT } == true
        }

        // Declined as the default when added, the account's row (its text shown) is swiped to make it the default.
        waitFor("the default question") { activity.shows(CustomMessageDialogFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(CustomMessageDialogFragment.FRAGMENT_TAG) as CustomMessageDialogFragment).binding.cancelButton.performClick()
        waitFor("the payment methods again") { activity.shows("SelectPaymentFragment") }
        val list = (fragments.findFragmentByTag("SelectPaymentFragment") as SelectPaymentFragment).binding.paymentRecyclerView
        // Exactly one row, with its title shown, means the row is laid out. This matters because
        // swipeLeft reads the row's top and height.
        waitFor("the account's row") { list.childCount == 1 && PaymentMethodListItemBinding.bind(list.getChildAt(0)).paymentCardTitle.isShown }
        swipeLeft(list, list.getChildAt(0))
        waitFor("the account as the default") {
            wallet.wallet?.wallet?.any { it.paymentType == PaymentMethod.PaymentType.TRAVEL_ACCOUNT && it.isDefault == true } == true
        }
    }

    /** A finger dragged from the row's right across to its left. */
    private fun swipeLeft(list: View, row: View) {
        // row.top is relative to its parent, the list, so y is the row's vertical middle in the
        // list's own coordinates, where the events are dispatched.
        val y = row.top + row.height / 2f
        // Every event shares this down time, which ties them together as one gesture.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) = list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, list.width * 0.9f)
        // The finger moves left in tenths of the width. On a 1000 px list it goes down at 900,
        // moves through 800, 700 … 100, and lifts at 100.
        for (step in 1..8) touch(MotionEvent.ACTION_MOVE, list.width * (0.9f - 0.1f * step))
        touch(MotionEvent.ACTION_UP, list.width * 0.1f)
    }
}
