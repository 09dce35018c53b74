/*
 * Checks the version gate at launch by raising the server's minimum app version above this build
 * and starting the main activity. The update screen must appear, its update button must open the
 * store page through a view intent, and its Later button must dismiss it to reveal sign-in.
 */
package com.ralvirex.premiumapp3

import android.content.Intent
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An app older than the server's lowest supported version is offered the update at its start; Later goes on to sign in. */
@RunWith(RobolectricTestRunner::class)
class VersionUpdateTest : AppTest() {

    /**
     * Puts the minimum back to 0 after each test so the raised floor is not left in place for the
     * tests that follow.
     */
    @After
    fun supportEveryVersionAgain() = BookingServer.setMinimumAppVersion(0)

    @Test
    fun outOfDateAppOpensTheUpdateScreenAtItsStart() {
        // One above this build's version code, so a code of 42 gives a floor of 43 and the running
        // app counts as out of date.
        BookingServer.setMinimumAppVersion(BuildConfig.VERSION_CODE + 1L)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the update screen") { activity.shows(VersionUpdateFragment.FRAGMENT_TAG) }
        val update = activity.supportFragmentManager.findFragmentByTag(VersionUpdateFragment.FRAGMENT_TAG) as VersionUpdateFragment
        update.binding.versionUpdateButton.performClick()
        // The update button starts an activity, so its intent is read from the shadow's record of
        // started activities.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://store.example/eastmere-taxis", store.dataString)

        update.binding.versionUpdateLaterButton.performClick()
        waitFor("the sign-in screen") { activity.shows(LoginPageFragment.FRAGMENT_TAG) && !activity.shows(VersionUpdateFragment.FRAGMENT_TAG) }
    }
}
