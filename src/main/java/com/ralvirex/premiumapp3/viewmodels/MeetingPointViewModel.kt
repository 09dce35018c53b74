/*
 * Everything here reads one snapshot of BookingController.pickup, taken when the view model is
 * built. onCreate turns that snapshot into the address, its meeting points, a default choice,
 * theme colours and map padding. A choice can come from a list index or from a map tap resolved to
 * the nearest point. Both go through onMeetingPointSelected, which also triggers cameraReset. Map
 * drags set mapMoveState to Moving, and only a map tap sets it back to Idle. Confirming builds a
 * new pickup from the snapshot and the chosen point, then opens placing the booking.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.events.EVENT_MAP_MEETING_POINT_CLICKED
import com.ralvirex.premiumapp3.events.EVENT_MEETING_POINT_MAP_MOVE
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.distanceTo
import org.greenrobot.eventbus.Subscribe

/**
 * Choosing where to meet the driver at a pickup that offers meeting points (an airport, a
 * station): the chosen point becomes the pickup and the booking goes on.
 */
class MeetingPointViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    enum class MapMoveState { Idle, Moving }

    data class PaddingChange(val top: Int, val bottom: Int)

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "MeetingPoint" }
    override val className: String = "MeetingPointFragment"

    /**
     * Read once, so later changes to BookingController.pickup are not seen by this view model;
     * onConfirmClicked builds the new pickup from this value.
     */
    private val pickup: AppAddress? = BookingController.pickup

    val address = MutableLiveData<AppAddress>()
    val meetingPoints = MutableLiveData<ArrayList<EnhancedPopular.MeetingPoint>>()
    val meetingPoint = MutableLiveData<EnhancedPopular.MeetingPoint>()
    /**
     * Starts at 0 to match the first point that onCreate posts as the default choice.
     */
    val selectedIndex = MutableLiveData(0)
    val mapMoveState = MutableLiveData(MapMoveState.Idle)
    val padding = MutableLiveData<PaddingChange>()
    val cameraReset = MutableLiveData<Unit>()
    val markerColour = MutableLiveData<Int>()
    val tint = MutableLiveData<ColorStateList>()
    val zoom = MutableLiveData(MEETING_POINT_ZOOM)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        pickup?.let { post(address, it) }
        // With no pickup or no enhanced data the list is empty, meetingPoint stays unset, and
        // onConfirmClicked then does nothing.
        val points = pickup?.enhancedAddress?.enhancedPopular?.meetingPoints ?: arrayListOf()
        post(meetingPoints, points)
        points.firstOrNull()?.let { post(meetingPoint, it) }
        post(markerColour, settingsController.pickupColour)
        post(tint, ColorStateList.valueOf(settingsController.primaryColour))
        post(padding, PaddingChange(presentationController.topInset, presentationController.bottomInset))
    }

    fun onMeetingPointSelected(index: Int) {
        // getOrNull ignores an index below 0 or at or past the size, and a list not yet loaded, so
        // nothing is posted for those.
        val point = meetingPoints.value?.getOrNull(index) ?: return
        post(selectedIndex, index)
        post(meetingPoint, point)
        post(cameraReset)
    }

    /** The chosen point becomes the pickup, named after the point, and the booking goes on. */
    fun onConfirmClicked() {
        // Confirming without a chosen point or without a pickup returns silently and logs nothing.
        val point = meetingPoint.value ?: return
        val original = pickup ?: return
        logAction("Confirm")
        BookingController.pickup = AppAddress(PopularAddress().apply {
            firstLine = point.name
            secondLine = original.displayAddress
            latitude = point.latitude
            longitude = point.longitude
            // Carries the original pickup's enhancedPopular over, so the new pickup still has the
            // same meeting points.
            enhancedPopular = original.enhancedAddress.enhancedPopular
        })
        // The pickup is replaced before this call, so PlaceBookingViewModel, which reads
        // BookingController.pickup when built, shows the meeting point.
        presentationController.showPlaceBooking()
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    /**
     * Only the EVENT_MAP_MEETING_POINT_CLICKED handler sets the state back to Idle.
     */
    @Subscribe
    fun handle(event: EVENT_MEETING_POINT_MAP_MOVE) = post(mapMoveState, MapMoveState.Moving)

    /** A tap on the map chooses the meeting point nearest to it. */
    @Subscribe
    fun handle(event: EVENT_MAP_MEETING_POINT_CLICKED) {
        val points = meetingPoints.value.orEmpty()
        // A point whose distance comes back null counts as Float.MAX_VALUE, so it can win only if
        // every point does. For a tap 30 m from index 2 and 200 m from index 0, index 2 is
        // selected. An empty list selects nothing, but the state still returns to Idle.
        points.indices.minByOrNull { LatLng(points[it].latitude, points[it].longitude).distanceTo(event.latLng) ?: Float.MAX_VALUE }
            ?.let { onMeetingPointSelected(it) }
        post(mapMoveState, MapMoveState.Idle)
    }

    companion object {
        private const val MEETING_POINT_ZOOM = 18
    }
}
