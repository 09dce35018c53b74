package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Pickup and destination typed on home are found among the server's suggestions and chosen; Back leaves each field its own text. */
@RunWith(RobolectricTestRunner::class)
class AddressSearchTest : AppTest() {

    @Test
    fun typedAddressesAreSuggestedAndChosen() {
        session("Lena", "lena@eastmere.example", "+447700900452", "Passw0rd2")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows(CurrentLocationFragment.FRAGMENT_TAG) }
        val home = activity.supportFragmentManager.findFragmentByTag(CurrentLocationFragment.FRAGMENT_TAG) as CurrentLocationFragment
        val list = home.binding.destinationRecyclerView

        // The fields take no focus under Robolectric; their focus listener is told as a tap would.
        home.binding.addPickup.editAddress.run { onFocusChangeListener.onFocusChange(this, true) }
        home.binding.addPickup.editAddress.setText("market square")
        tapAddressRow(list, "1 Market Square")
        waitFor("the pickup chosen") { BookingController.pickup?.firstLine == "1 Market Square" }

        home.binding.addDestination.editAddress.run { onFocusChangeListener.onFocusChange(this, true) }
        home.binding.addDestination.editAddress.setText("general hospital")
        tapAddressRow(list, "Eastmere General Hospital")
        waitFor("the booking screen") { activity.shows("NewBookingFragment") }
        assertEquals("Eastmere General Hospital", BookingController.destination?.firstLine)

        // Back clears the journey (no GPS pickup here): each field shows its own hint, not the other's text.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the home screen again") { activity.shows(CurrentLocationFragment.FRAGMENT_TAG) }
        assertEquals("", home.binding.addPickup.editAddress.text.toString())
        assertEquals("", home.binding.addDestination.editAddress.text.toString())
    }
}
