/*
 * Drives a whole booking through the screens. A signed-in passenger's pickup is set through home's
 * view model, a via stop is added through the stops list and the address search, then a drop-off
 * and a driver note are added and the booking is placed. The placed booking is then read from the
 * booking list controller, taken from Koin, and must carry both the stop's first line and the
 * note. Each action is followed by a waitFor on the fragment tag or state it should lead to, so no
 * step runs before the screen it needs is showing.
 */
package com.ralvirex.premiumapp3

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A stop typed, chosen and saved from home's via button, and a note for the driver, are on the priced, placed booking. */
@RunWith(RobolectricTestRunner::class)
class ViaAndDriverNoteTest : AppTest() {

    @Test
    fun viaAndDriverNoteAreOnThePlacedBooking() {
        session("Cal", "cal@eastmere.example", "+447700900463", "Passw0rd6")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        val homeScreen = fragments.findFragmentByTag("CurrentLocationFragment") as CurrentLocationFragment
        // Built with the home fragment as owner, so it returns the view model from that fragment's
        // store, which is the instance the screen itself uses.
        val home = ViewModelProvider(homeScreen)[CurrentLocationViewModel::class.java]
        home.onEditAddressFocusChange("", StageType.PICKUP)
        home.onAddAddress(address("17 Chapel Row", 52.3991, -1.5044))
        // A non-null BookingController.pickup shows that the address went to the pickup stage
        // named just above.
        waitFor("the pickup") { BookingController.pickup != null }

        // Home's via button lists the stops; the free one opens the search where the stop is typed and chosen.
        homeScreen.binding.addDestination.addViaIcon.performClick()
        waitFor("the stops") { activity.shows(AddAddressFragment.FRAGMENT_TAG) }
        val stops = fragments.findFragmentByTag(AddAddressFragment.FRAGMENT_TAG) as AddAddressFragment
        // The free via row is picked out by the via hint text it shows.
        tapAddressRow(stops.binding.addressResults, activity.getString(R.string.via_hint))
        waitFor("the stop's search") { activity.shows(UpdateAddressFragment.FRAGMENT_TAG) }
        val search = fragments.findFragmentByTag(UpdateAddressFragment.FRAGMENT_TAG) as UpdateAddressFragment
        search.binding.updateAddressText.setText("Boathouse")
        // A local function rather than a value, so each call looks at the suggestion list's
        // children as they are at that moment.
        fun suggestion() = search.binding.updateAddressSuggestions.children.firstOrNull { (it as TextView).text.startsWith("The Boathouse") }
        waitFor("the suggested stop") { search.binding.updateAddressSuggestions.isShown && suggestion() != null }
        suggestion()!!.performClick()
        // Save is clicked only after it is enabled and the postcode field holds the chosen place's
        // postcode.
        waitFor("the chosen stop, with its postcode") { search.binding.updateAddressSave.isEnabled && search.binding.updateAddressPostcode.text.toString() == "EM4 3RF" }
        search.binding.updateAddressSave.performClick()
        // via1 being set shows that the stop reached the booking controller, not just the stops
        // list.
        waitFor("the stops again") { activity.shows(AddAddressFragment.FRAGMENT_TAG) && BookingController.via1 != null }
        tapAddressRow(stops.binding.addressResults, "The Boathouse")
        waitFor("the stop's search again") { activity.shows(UpdateAddressFragment.FRAGMENT_TAG) }
        // Reopening the saved stop and backing out without saving must return to the stops list;
        // the final assertion shows the stop is still kept.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the stops once more") { activity.shows(AddAddressFragment.FRAGMENT_TAG) }
        // The keyboard's Done action on the stops search closes the list and returns home.
        stops.binding.addressSearch.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor("the home screen again") { activity.shows("CurrentLocationFragment") }

        home.onEditAddressFocusChange("", StageType.DROP_OFF)
        home.onAddAddress(address("Westbury Leisure Centre", 52.4042, -1.5281))
        waitFor("the booking screen") { activity.shows("NewBookingFragment") }
        val booking = ViewModelProvider(fragments.findFragmentByTag("NewBookingFragment")!!)[BookingViewModel::class.java]

        // The note is saved on the booking screen, which stays open.
        booking.onDriverNoteClicked()
        waitFor("the note screen") { activity.shows(DriverNoteFragment.FRAGMENT_TAG) }
        val note = fragments.findFragmentByTag(DriverNoteFragment.FRAGMENT_TAG) as DriverNoteFragment
        note.binding.driverNoteText.setText("Side gate, please")
        note.binding.driverNoteSave.performClick()
        // The note fragment must also be gone, so the booking screen is back on top rather than
        // merely still held by the manager.
        waitFor("the booking screen after the note") { activity.shows("NewBookingFragment") && fragments.findFragmentByTag(DriverNoteFragment.FRAGMENT_TAG) == null }

        placeBooking(booking)
        val bookings = KoinJavaComponent.get<BookingListController>(BookingListController::class.java)
        // Pricing and placing the booking are given up to 30 seconds.
        waitFor("the placed booking", seconds = 30) { bookings.getBookingList().isNotEmpty() }
        // single() fails the test if no booking or more than one was placed.
        val placed = bookings.getBookingList().single()
        assertEquals("The Boathouse", placed.via1Address?.addressFirstLine)
        assertEquals("Side gate, please", placed.pickupMessage)
    }
}
