/*
 * Keeps the bookings screen in step with BookingListController. Each start first shows the cached
 * lists, then asks for a fresh list with loading set. The list response, list-updated,
 * user-message and cancellation events all redraw from the controller. An error event clears
 * loading and signals loadError instead.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_ERROR
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/** The user's bookings, active first; a booking opens on its own screen. */
class BookingListViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val bookingListController: BookingListController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIDE_MENU }
    override val screenName: () -> String = { "Bookings" }
    override val className: String = "BookingListFragment"

    val activeBookings = MutableLiveData<List<BookingContent>>()
    val pastBookings = MutableLiveData<List<BookingContent>>()
    val loading = MutableLiveData(false)
    val isEmpty = MutableLiveData(false)
    val loadError = MutableLiveData<Unit>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Cached bookings are posted before the request, so the screen has content while the
        // refresh runs.
        postBookings()
        onRefresh()
    }

    fun onRefresh() {
        post(loading, true)
        bookingListController.sendGetAppBookingList(true)
    }

    private fun postBookings() {
        val active = bookingListController.activeBookings
        // Past bookings are the full list minus the active ones, so no booking shows in both
        // sections; the !in test uses BookingContent's equality.
        val past = bookingListController.getBookingList().filter { it !in active }
        post(activeBookings, active)
        post(pastBookings, past)
        // True only when both sections are empty: 0 active and 2 past gives false.
        post(isEmpty, active.isEmpty() && past.isEmpty())
    }

    fun onBookingClicked(booking: BookingContent) {
        logAction("Booking")
        presentationController.showBookingScreen(booking, true)
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) = postBookings()

    @Subscribe
    fun handle(event: EVENT_BOOKING_LIST_FOR_USER_RESPONSE) {
        // Loading is cleared before the redraw, so the indicator goes off with the new list.
        post(loading, false)
        postBookings()
    }

    @Subscribe
    fun handle(event: EVENT_BOOKING_LIST_FOR_USER_ERROR) {
        // Loading is cleared on error as on success, so the refresh indicator does not stay on.
        post(loading, false)
        post(loadError)
    }

    @Subscribe
    fun handle(event: EVENT_UI_BOOKING_LIST_UPDATED) = postBookings()

    @Subscribe
    fun handle(event: EVENT_BOOKING_CANCELLATION_RESPONSE) = postBookings()
}
