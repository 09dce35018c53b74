package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The map dragged under home's collapsed sheet: the address found there is the pickup to confirm. */
@RunWith(RobolectricTestRunner::class)
class AsDirectedHomeViewModelTest : AppTest() {

    @Test
    fun theCollapsedSheetTakesTheAddressFound() {
        session("Noor", "noor@eastmere.example", "+447700900491", "Passw0rd7")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val home = ViewModelProvider(activity.supportFragmentManager.findFragmentByTag("CurrentLocationFragment")!!)[CurrentLocationViewModel::class.java]
        // A drag over the square and its stop, as the map reports them.
        val square = LatLng(52.40012, -1.50021)
        EVENT_MAP_MOVE(square, true, true)
        EVENT_MAP_MOVE(square, false, false)
        waitFor("the found address on the collapsed sheet") { home.onAddressFound.value!!.startsWith("1 Market Square") }
        assertEquals(LoadingButton.State.InActive, home.confirmBtnState.value)
    }
}
