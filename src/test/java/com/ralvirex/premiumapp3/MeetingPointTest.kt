/*
 * Builds a pickup address that carries two meeting points, books a journey from it, and then
 * drives the meeting-point screen by calling its map child's listener methods directly. After each
 * map event the screen's instruction text and Confirm state are read. BookingController's pickup
 * is checked once Confirm is pressed.
 */
package com.ralvirex.premiumapp3

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointFragment
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointMapViewChildFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A pickup with meeting points: the map dragged away holds Confirm until a point is tapped on it;
 * the tapped point becomes the pickup. The map is Google's, so its listeners are called as a
 * running map calls them.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingPointTest : AppTest() {

    /**
     * Sets only the name and coordinates on a fresh meeting point.
     */
    private fun point(name: String, latitude: Double, longitude: Double) =
        EnhancedPopular.MeetingPoint().apply { this.name = name; this.latitude = latitude; this.longitude = longitude }

    @Test
    fun meetingPointIsChosenOnTheMap() {
        session("Farid", "farid@eastmere.example", "+447700900472", "Passw0rd6")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val station = address("Eastmere Central Station", 52.39640, -1.49310).apply {
            enhancedAddress.enhancedPopular = EnhancedPopular().apply {
                pointOfInterestId = "poi-1002"
                // Order matters: the wait below expects the first entry to be offered first.
                meetingPoints = arrayListOf(point("Main entrance", 52.39645, -1.49318), point("Taxi rank, platform 4", 52.39622, -1.49280))
            }
        }
        placeBooking(chooseJourney(activity, pickup = station))

        waitFor("the meeting points") { activity.shows(MeetingPointFragment.FRAGMENT_TAG) }
        val screen = activity.supportFragmentManager.findFragmentByTag(MeetingPointFragment.FRAGMENT_TAG) as MeetingPointFragment
        val map = screen.childFragmentManager.findFragmentByTag(MeetingPointMapViewChildFragment.FRAGMENT_TAG) as MeetingPointMapViewChildFragment
        waitFor("the first point offered") { screen.binding.txtMeetingInstructions.text.toString() == "Main entrance" }
        // REASON_GESTURE marks the camera move as a user's drag.
        map.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
        waitFor("Confirm held while the map moves") { !screen.binding.confirm.isEnabled }
        // The tap lies about 0.00002° latitude and 0.00003° longitude from the taxi rank, but
        // about 0.0002° and 0.00035° from the main entrance, so it is nearer the taxi rank, the
        // point the next wait expects.
        map.onMapClick(LatLng(52.39624, -1.49283))
        waitFor("the taxi rank chosen") {
            screen.binding.txtMeetingInstructions.text.toString() == "Taxi rank, platform 4" && screen.binding.confirm.isEnabled
        }
        screen.binding.confirm.performClick()
        // displayFirstLine is what is compared here.
        waitFor("the pickup at the taxi rank") { BookingController.pickup?.displayFirstLine == "Taxi rank, platform 4" }
    }
}
