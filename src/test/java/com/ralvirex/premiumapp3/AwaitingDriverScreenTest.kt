package com.ralvirex.premiumapp3

import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment
import com.ralvirex.premiumapp3.viewmodels.AwaitingDriverViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A placed booking: the side menu opened meanwhile closes as the booking's screens come up, and
 * the waiting screen hears each change of the map's zoom (the map is Google's, so its camera
 * listener is called as a running map calls it).
 */
@RunWith(RobolectricTestRunner::class)
class AwaitingDriverScreenTest : AppTest() {

    @Test
    fun bookingsScreensCloseTheSideMenuAndTheWaitingScreenFollowsTheZoom() {
        session("Bea", "bea@eastmere.example", "+447700900473", "Passw0rd3")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        placeBooking(chooseJourney(activity, destination = address("Eastmere Central Station", 52.39640, -1.49310)))
        val drawer = activity.binding.drawerLayout
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        waitFor("the waiting screen", seconds = 30) { activity.shows("AwaitingDriverFragment") }
        // No frames are drawn here, so each wait step settles the menu's slide as a frame would.
        waitFor("the side menu closed") { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.START) }
        val waiting = ViewModelProvider(fragments.findFragmentByTag("AwaitingDriverFragment")!!)[AwaitingDriverViewModel::class.java]
        var zooms = 0
        waiting.mapZoomed.observeForever { zooms++ }
        val map = fragments.findFragmentByTag(MapViewFragment.FRAGMENT_TAG) as MapViewFragment
        val pickup = LatLng(52.40012, -1.50021)
        MapViewFragment.handleCameraIdle(map, CameraPosition(pickup, 15f, 0f, 0f))
        MapViewFragment.handleCameraIdle(map, CameraPosition(LatLng(52.40100, -1.50000), 15f, 0f, 0f))
        MapViewFragment.handleCameraIdle(map, CameraPosition(pickup, 16.5f, 0f, 0f))
        waitFor("two zooms heard") { zooms == 2 }
    }
}
