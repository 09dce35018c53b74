/*
 * Runs one journey to its end with loyalty, promotions and a one-second status step switched on in
 * BookingServer, then rebooks it and checks that the loyalty balance reaches zero. The credit text
 * read from the tracking screen ties the steps together: the rewards screen, the apply-reward
 * screen and finally the server's transaction feed are all compared with it. Screens are reached
 * by clicks and back presses, while the booking view model is driven directly for the vehicle
 * choice and the promo-or-loyalty entry.
 */
package com.ralvirex.premiumapp3

import android.view.View
import androidx.lifecycle.ViewModelProvider
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.PickupChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.PromoChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.RewardsFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel
import java.math.BigDecimal
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * With the server's loyalty scheme on, a finished journey shows the credit it earned, Rewards in the
 * side menu shows the balance, and the next booking's quote spends it when the reward is applied
 * (chosen on the promo-or-rewards choice, promotions being on too).
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyTest : AppTest() {

    @Test
    fun journeyEarnsCreditWhichTheNextBookingSpends() {
        BookingServer.setLoyaltyEnabled(true)
        BookingServer.setPromotionsEnabled(true)
        // Short status steps are what let the journey finish within the 60-second wait below.
        BookingServer.setStatusStepSeconds(1)
        session("Mali", "mali@eastmere.example", "+447700900791", "Passw0rd2")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        placeBooking(chooseJourney(activity))

        waitFor("the booking's tracking screen", seconds = 30) { activity.shows(TrackingFragment.FRAGMENT_TAG) }
        val tracking = fragments.findFragmentByTag(TrackingFragment.FRAGMENT_TAG) as TrackingFragment
        waitFor("the credit the finished journey earned", seconds = 60) {
            tracking.binding.bookingDetailsRewardsContainer.visibility == View.VISIBLE && tracking.binding.bookingDetailsRewardsTxt.text.contains("£")
        }
        // Takes the first pound amount in the text; a text such as "You earned £1.50" gives
        // "£1.50". The !! fails the test if no digit or dot follows the £ sign.
        val credit = Regex("£[0-9.]+").find(tracking.binding.bookingDetailsRewardsTxt.text)!!.value

        val menu = fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment
        assertEquals(View.VISIBLE, menu.binding.drawerRewards.visibility)
        menu.binding.drawerRewards.performClick()
        waitFor("the rewards screen") { activity.shows(RewardsFragment.FRAGMENT_TAG) }
        val rewards = fragments.findFragmentByTag(RewardsFragment.FRAGMENT_TAG) as RewardsFragment
        // Compared as exact strings, so the balance must be formatted exactly like the earned
        // credit.
        waitFor("the balance") { rewards.binding.rewardsBalance.text.toString() == credit }
        activity.onBackPressedDispatcher.onBackPressed()

        waitFor("the tracking screen again") { activity.shows(TrackingFragment.FRAGMENT_TAG) }
        tracking.binding.rebook.performClick()
        waitFor("the pickup choice") { activity.shows(PickupChoiceFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(PickupChoiceFragment.FRAGMENT_TAG) as PickupChoiceFragment).binding.pickupChoiceOriginalPickup.performClick()
        waitFor("the booking screen") { activity.shows("NewBookingFragment") }
        // The view model comes from NewBookingFragment's own store, not the activity's.
        val booking = ViewModelProvider(fragments.findFragmentByTag("NewBookingFragment")!!)[BookingViewModel::class.java]
        // Vehicle index 1 is the one whose quote is awaited, selected and later checked for the
        // reward.
        waitFor("a priced quote", seconds = 30) { BookingController.getQuoteState(1) == BookingController.QuoteState.GOOD }
        booking.onCurrentVehicleUpdated(1)
        booking.onManagePromoLoyaltyClicked()
        waitFor("the promo or rewards choice") { activity.shows(PromoChoiceFragment.FRAGMENT_TAG) }
        // The reward option is found by view id, as the choice fragment is only handled as a plain
        // Fragment here.
        fragments.findFragmentByTag(PromoChoiceFragment.FRAGMENT_TAG)!!.requireView().findViewById<View>(R.id.rewardOption).performClick()
        waitFor("the reward to apply") { activity.shows(ApplyRewardFragment.FRAGMENT_TAG) }
        val apply = (fragments.findFragmentByTag(ApplyRewardFragment.FRAGMENT_TAG) as ApplyRewardFragment).binding.validBalanceScreen
        waitFor("the balance offered") { apply.validBalanceValue.text.toString() == credit }
        apply.validBalanceApply.performClick()
        waitFor("the quote with the reward", seconds = 30) {
            // All four must hold at once: the reward flag is set, vehicle 1's quote carries a
            // reward, and the booking screen is in front with the apply screen gone.
            BookingController.useReward && BookingController.hasReward(1) && activity.shows("NewBookingFragment") && !activity.shows(ApplyRewardFragment.FRAGMENT_TAG)
        }
        placeBooking(booking)

        waitFor("the new booking", seconds = 30) { activity.shows(TrackingFragment.FRAGMENT_TAG) || activity.shows("AwaitingDriverFragment") }
        var balance: BigDecimal? = null
        // The server is asked directly rather than a screen being read. A response without a
        // payload leaves balance null, so the wait below is not met.
        GetLoyaltyTransactions.perform(Calendar.getInstance()) { balance = it.payload?.loyaltyRewardScheme?.rewardBalance }
        waitFor("the balance after booking") { balance != null }
        // signum() is used rather than equality because BigDecimal equals also compares scale, so
        // 0.00 would not equal 0.
        assertTrue("the credit is spent, not $balance", balance!!.signum() == 0)
    }
}
