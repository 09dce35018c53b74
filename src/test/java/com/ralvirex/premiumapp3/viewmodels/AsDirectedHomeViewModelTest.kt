package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The map moved under home's collapsed sheet: the address found there is the pickup to confirm. */
@RunWith(RobolectricTestRunner::class)
class AsDirectedHomeViewModelTest : AppTest() {

    @Test
    fun theCollapsedSheetTakesTheAddressFound() {
        session("Noor", "noor@eastmere.example", "+447700900491", "Passw0rd7")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val home = ViewModelProvider(activity.supportFragmentManager.findFragmentByTag("CurrentLocationFragment")!!)[CurrentLocationViewModel::class.java]
        val found = address("1 Market Square", 52.40012, -1.50021)
        runBlocking {
            Bootstrap.get<AddressController>(Bootstrap.ADDRESS_SCOPE).onAddressFound
                .emit(AddressController.AddressFound(found, StageType.PICKUP, AddressController.AddressSource.Default))
        }
        waitFor("the found address on the collapsed sheet") { home.onAddressFound.value == found.displayAddress }
        assertEquals(LoadingButton.State.InActive, home.confirmBtnState.value)
    }
}
