package com.ralvirex.premiumapp3.services

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_BOOKING_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.AppCancelBooking
import com.ralvirex.premiumapp3.feed.GetBookingRoute
import com.ralvirex.premiumapp3.feed.GetCarDetails
import com.ralvirex.premiumapp3.feed.GetCarLocation
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feed.GetPointSnapToRoad
import com.ralvirex.premiumapp3.feed.GetRouteSnapToRoad
import com.ralvirex.premiumapp3.feed.ReleaseBooking
import com.ralvirex.premiumapp3.feed.cache.CheckGetGoogleRouteCache
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.data.GetGoogleRouteRequest
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Server calls of the booking screens: the taxi's details and position (snapped to the road), the
 * routes of a booking, and releasing or cancelling a booking.
 */
object TrackingController : KoinComponent {

    private val bookingListController: BookingListController by inject()

    /** The route of a confirmed booking, from pickup through its vias to the destination. */
    val confirmedRouteLiveData = MutableLiveData<GetGoogleRoute?>()

    /** Duration in seconds and route from the taxi to its next stop. */
    val activeRouteLiveData = MutableLiveData<Pair<Long, GetGoogleRoute.Route>?>()

    /** Points, heading and call sign of the route being snapped. */
    private var snapRequest: Triple<List<LatLng>, Float, String>? = null

    init {
        Bus.registerSubscriber(this)
    }

    fun getBooking(bookingId: Int): BookingContent? = bookingListController.getBooking(bookingId)

    fun sendGetConfirmedRoute(from: LatLng?, via1: LatLng?, via2: LatLng?, to: LatLng?) {
        if (from == null || to == null) return
        CheckGetGoogleRouteCache.perform(GetGoogleRouteRequest(from, via1, via2, to)) { onGoogleRouteResult(it) }
    }

    /** The route from the taxi (through the follow-on stop, if any) to [destination]. */
    fun sendGetActiveRoute(taxiLatLng: LatLng, fob: LatLng?, destination: LatLng?) {
        if (destination == null) return
        CheckGetGoogleRouteCache.perform(GetGoogleRouteRequest(taxiLatLng, fob, null, destination)) { onGoogleRouteUpdate(it) }
    }

    fun sendGetCompleteRoute(bookingId: Int) {
        GetBookingRoute.perform(bookingId)
    }

    fun sendGetCarDetails(bookingId: Int) {
        GetCarDetails.perform(bookingId)
    }

    fun sendGetCarLocation(bookingId: Int) {
        GetCarLocation.perform(bookingId)
    }

    fun sendBookingReleaseRequest(bookingId: Int) {
        ReleaseBooking.perform(bookingId)
    }

    /**
     * Snaps the taxi's path to the road: two or more points as a route, one as a point. The
     * snapped points come back as EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE. A position given with an
     * [accuracy] (the passenger's own) is used as it is.
     */
    fun checkSnapToRoad(points: List<LatLng>, heading: Float, vehicleCallSign: String, accuracy: Float?) {
        if (points.isEmpty()) return
        if (accuracy != null) {
            EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(listOf(points.last()), heading, vehicleCallSign)
            return
        }
        if (points.size == 1) {
            GetPointSnapToRoad.perform(points.first()) { result ->
                onPointSnapToRoad(result)?.let { EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(it, heading, vehicleCallSign) }
            }
        } else {
            snapRequest = Triple(points, heading, vehicleCallSign)
            GetRouteSnapToRoad.perform(points)
        }
    }

    @Subscribe
    fun handle(response: GetBookingRoute) {
        EVENT_GET_BOOKING_ROUTE_RESPONSE(if (response.isSuccess()) response.payload?.content else null)
    }

    /** The snapped route of the last [checkSnapToRoad]; unsnapped points when snapping failed. */
    @Subscribe
    fun handle(response: GetRouteSnapToRoad) {
        val (points, heading, vehicleCallSign) = snapRequest ?: return
        snapRequest = null
        val snapped = if (response.isSuccess()) response.snappedPoints else points
        EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(snapped.ifEmpty { points }, heading, vehicleCallSign)
    }

    @Subscribe
    fun handle(response: GetCarDetails) {
        val details = response.payload?.content
        if (response.isSuccess() && details != null) {
            getBooking(response.bookingId)?.vehicleDetails = details
        }
        EVENT_GET_CAR_DETAILS_RESPONSE()
    }

    @Subscribe
    fun handle(response: GetCarLocation) {
        val details = response.payload?.content ?: return
        if (!response.isSuccess()) return
        val latLng = details.vehicleLatLng ?: return
        getBooking(response.bookingId)?.vehicleDetails?.apply {
            latitude = details.latitude
            longitude = details.longitude
        }
        EVENT_GET_CAR_LOCATION(latLng, null)
    }

    @Subscribe
    fun handle(response: ReleaseBooking) {
        val booking = response.payload?.content
        if (response.isSuccess() && booking != null) {
            bookingListController.addBooking(booking)
            EVENT_RELEASE_BOOKING_RESPONSE()
        } else {
            EVENT_UI_SHOW_TOAST(R.string.error_title, R.string.error_message)
        }
    }

    @Subscribe
    fun handle(response: AppCancelBooking) {
        val booking = response.payload?.content
        if (response.isSuccess() && booking != null) {
            bookingListController.addBooking(booking)
        } else {
            bookingListController.sendCheckBookingStatus(response.bookingId)
        }
        EVENT_BOOKING_CANCELLATION_RESPONSE()
    }

    @JvmStatic
    fun getTrackingFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.TRACKING

    @JvmStatic
    fun onGoogleRouteResult(response: GetGoogleRoute): Any {
        confirmedRouteLiveData.postValue(if (response.isSuccess()) response else null)
        return Unit
    }

    @JvmStatic
    fun onGoogleRouteUpdate(response: GetGoogleRoute): Any {
        val route = response.route
        activeRouteLiveData.postValue(if (response.isSuccess() && route != null) response.durationInSeconds to route else null)
        return Unit
    }

    /** The snapped points, or the asked point when snapping failed. */
    @JvmStatic
    fun onPointSnapToRoad(response: GetPointSnapToRoad): List<LatLng>? =
        if (response.isSuccess()) response.snappedPoints.ifEmpty { listOf(response.latLng) } else listOf(response.latLng)
}
