/*
 * Hands the activity's root view system-bar insets of 96 at the top and 63 at the bottom. The side
 * menu's content must then be padded by both values, and home's top frame by the top value.
 * Dispatching from the root lets the insets travel down the view tree as they would from the
 * window.
 */
package com.ralvirex.premiumapp3

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The system bars' insets, as the window hands them over, keep the screens' content clear of the bars. */
@RunWith(RobolectricTestRunner::class)
class WindowInsetsTest : AppTest() {

    @Test
    fun screensTakeTheSystemBarsInsets() {
        session("Amara", "amara@eastmere.example", "+447700900471", "Passw0rd5")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        // Left and right are 0, so the test checks only the top and bottom values.
        val bars = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 96, 0, 63)).build()
        ViewCompat.dispatchApplyWindowInsets(activity.binding.root, bars)

        val fragments = activity.supportFragmentManager
        val menu = (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerContent
        val home = (fragments.findFragmentByTag("CurrentLocationFragment") as CurrentLocationFragment).binding.currentLocationTopFrame
        // Polled with waitFor, so the padding need not be applied by the time the dispatch call
        // returns.
        waitFor("the side menu and home clear of the bars") {
            menu.paddingTop == 96 && menu.paddingBottom == 63 && home.paddingTop == 96
        }
    }
}
