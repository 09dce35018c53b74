/*
 * Sets both ends of a journey through the stage map picker from the home screen at a fixed screen
 * size, then checks BookingController's pickup and destination and the booking view model's priced
 * rows. The pickup is first chosen by typed search and then replaced through its edit icon. The
 * drop-off is set through the pin layout once that layout is fully shown, which leads to the
 * booking screen.
 */
package com.ralvirex.premiumapp3

import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.StageLocationPickerFragment
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The pickup changed on the map from its edit icon, then the drop-off set on the map from the
 * open sheet's control (touched where it lies on a phone's screen): the booking screen prices the
 * journey between them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MapPickerTest : AppTest() {

    @Test
    fun pickupAndDropOffAreSetOnTheMap() {
        session("Ines", "ines@eastmere.example", "+447700900483", "Passw0rd6")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows(CurrentLocationFragment.FRAGMENT_TAG) }
        val home = activity.supportFragmentManager.findFragmentByTag(CurrentLocationFragment.FRAGMENT_TAG) as CurrentLocationFragment
        home.binding.whereContainer.performClick()
        // The field's focus listener is invoked directly with hasFocus true before any text is
        // typed, giving the pickup field the state it would have if tapped.
        home.binding.addPickup.editAddress.run { onFocusChangeListener.onFocusChange(this, true) }
        home.binding.addPickup.editAddress.setText("market square")
        tapAddressRow(home.binding.destinationRecyclerView, "1 Market Square")
        waitFor("the pickup's edit icon") { home.binding.addPickup.editIcon.isShown }
        home.binding.addPickup.editIcon.performClick()
        // The first line passed here is the one the next wait expects on BookingController.pickup.
        pickOnMap(activity, StageLocationPickerFragment.FRAGMENT_TAG, LatLng(52.4035, -1.5048), "Eastmere Museum")
        waitFor("the pickup set") { BookingController.pickup?.firstLine == "Eastmere Museum" && activity.shows(CurrentLocationFragment.FRAGMENT_TAG) }

        // An alpha of exactly 1 is taken to mean the control is fully shown before it is touched.
        waitFor("the open sheet's set-on-map control") { home.binding.locationPinLayout.alpha == 1f }
        touch(home.binding.locationPinLayout)
        pickOnMap(activity, StageLocationPickerFragment.FRAGMENT_TAG, LatLng(52.41205, -1.50790), "Eastmere General Hospital")
        waitFor("the booking screen") { activity.shows("NewBookingFragment") }
        // Checked once, right after the booking screen appears, with no further wait.
        assertEquals("Eastmere General Hospital", BookingController.destination?.firstLine)
        val booking = ViewModelProvider(activity.supportFragmentManager.findFragmentByTag("NewBookingFragment")!!)[BookingViewModel::class.java]
        // Only rows whose price text starts with £ count as priced; a null price is no match.
        waitFor("the priced vehicle rows", seconds = 30) { booking.vehicleSpecStates.value.any { it.price?.startsWith("£") == true } }
    }
}
