package com.ralvirex.premiumapp3

import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingController.QuoteState
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingTest : AppTest() {

    private fun address(line: String, latitude: Double, longitude: Double) =
        AppAddress(GeocodeAddress().apply { firstLine = line; this.latitude = latitude; this.longitude = longitude })

    @Test
    fun pickupAndDestinationFromHomeGetPricedQuotes() {
        register("Grace", "grace@eastmere.example", "+447700900789", "Passw0rd3")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, "grace@eastmere.example", "Passw0rd3")
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val home = activity.supportFragmentManager.findFragmentByTag("CurrentLocationFragment")!!
        val viewModel = ViewModelProvider(home)[CurrentLocationViewModel::class.java]

        viewModel.onEditAddressFocusChange("", StageType.PICKUP)
        viewModel.onAddAddress(address("1 Market Square", 52.40012, -1.50021))
        waitFor("the pickup") { BookingController.pickup != null }
        viewModel.onEditAddressFocusChange("", StageType.DROP_OFF)
        viewModel.onAddAddress(address("Eastmere General Hospital", 52.41205, -1.50790))

        waitFor("a priced quote", seconds = 30) { BookingController.getQuoteState(1) == QuoteState.GOOD }
        assertNotNull(BookingController.getDisplayPrice(1))
    }
}
