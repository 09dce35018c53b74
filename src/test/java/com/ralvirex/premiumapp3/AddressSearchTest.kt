package com.ralvirex.premiumapp3

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Pickup and destination typed on home are found among the server's suggestions and chosen. */
@RunWith(RobolectricTestRunner::class)
class AddressSearchTest : AppTest() {

    /** Waits for the list's only row to be [line], bound as the list binds it, and taps it. */
    private fun tapSuggestion(list: RecyclerView, line: String) {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(FrameLayout(list.context), 0)
        waitFor("$line suggested") {
            adapter.itemCount == 1 && AddressSearchListItemBinding.bind(holder.itemView).also { adapter.bindViewHolder(holder, 0) }
                .addressTextView.text.toString() == line
        }
        holder.itemView.performClick()
    }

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
        tapSuggestion(list, "1 Market Square")
        waitFor("the pickup chosen") { BookingController.pickup?.firstLine == "1 Market Square" }

        home.binding.addDestination.editAddress.run { onFocusChangeListener.onFocusChange(this, true) }
        home.binding.addDestination.editAddress.setText("general hospital")
        tapSuggestion(list, "Eastmere General Hospital")
        waitFor("the booking screen") { activity.shows("NewBookingFragment") }
        assertEquals("Eastmere General Hospital", BookingController.destination?.firstLine)
    }
}
