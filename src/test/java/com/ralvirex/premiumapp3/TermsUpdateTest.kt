package com.ralvirex.premiumapp3

import androidx.core.view.GravityCompat
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.TermsUpdateDialogFragment
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Terms changed since the passenger accepted them are shown at sign-in, and nothing behind them takes a tap; accepting saves
 * the profile, which records it.
 */
@RunWith(RobolectricTestRunner::class)
class TermsUpdateTest : AppTest() {

    @Test
    fun changedTermsAreAcceptedAfterSigningIn() {
        register("Mirela", "mirela@eastmere.example", "+447700900473", "Passw0rd6")
        BookingServer.setTermsVersion(2)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, "mirela@eastmere.example", "Passw0rd6")
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        waitFor("the changed terms") { activity.shows(TermsUpdateDialogFragment.FRAGMENT_TAG) }
        val terms = activity.supportFragmentManager.findFragmentByTag(TermsUpdateDialogFragment.FRAGMENT_TAG) as TermsUpdateDialogFragment
        waitFor("the terms shown") { terms.binding.root.isShown }

        // A finger on the side menu's button, drawn under the dialog's dim, opens nothing.
        touch(activity.binding.navigationFabStart)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.binding.drawerLayout.computeScroll()
        assertFalse(activity.binding.drawerLayout.isDrawerVisible(GravityCompat.START))

        terms.binding.confirmButton.performClick()
        waitFor("the terms accepted") { BookingServer.termsAccepted("mirela@eastmere.example") }
        waitFor("the terms closed") { activity.supportFragmentManager.findFragmentByTag(TermsUpdateDialogFragment.FRAGMENT_TAG) == null }
    }
}
