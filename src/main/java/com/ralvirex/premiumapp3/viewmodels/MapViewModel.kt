/*
 * Turns map-related EventBus events into LiveData that the map fragment observes: the map's STATE,
 * the route, the tracking markers, camera moves and bounds, padding, the taxi position and the
 * vehicle markers. STATE is the one piece of shared state that changes how other events are
 * handled. Vehicle markers are emptied outside HOME, the taxi is cleared outside TRACK_BOOKING,
 * and a return to HOME also clears the booking points and hides the route. Marker hues and the
 * route style are fixed when the model is created.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ROUTE
import com.ralvirex.premiumapp3.events.EVENT_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.VehicleController
import org.greenrobot.eventbus.Subscribe

/**
 * The map behind the screens: turns the map events into state the map fragment draws.
 */
class MapViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    /** What the map is showing, which decides markers and camera behaviour. */
    enum class STATE { HOME, CONFIRMED_JOURNEY, TRACK_BOOKING, AWAITING_DRIVER, DRIVER_OFFERED }

    data class Padding(val left: Int, val top: Int, val right: Int, val bottom: Int)

    /** The tracking markers: follow-on, pickup, vias, drop-off, the ETA in minutes and the next stop. */
    data class BookingPoints(
        val fob: LatLng?, val from: LatLng?, val via1: LatLng?, val via2: LatLng?, val to: LatLng?,
        val eta: Int?, val stage: Int?
    )

    /** A camera move: position, animated, duration ms (null: default) and zoom (null: keep). */
    data class Move(val latLng: LatLng?, val animate: Boolean, val duration: Int?, val zoom: Float?)

    /**
     * Starts at HOME, so vehicle markers show before any EVENT_MAP_CONFIG arrives.
     */
    val state = MutableLiveData(STATE.HOME)
    val points = MutableLiveData<List<LatLng>>()
    val polyline = MutableLiveData<PolylineOptions?>()
    val routeVisible = MutableLiveData(false)
    val bookingPoints = MutableLiveData<BookingPoints?>()
    /** Bounds as (northeast, southwest) with (padding, duration). */
    val bounds = MutableLiveData<Pair<Pair<LatLng, LatLng>, Pair<Int, Int?>>>()
    /**
     * Starts with no padding until an EVENT_UI_UPDATE_MAP_PADDING arrives.
     */
    val padding = MutableLiveData(Padding(0, 0, 0, 0))
    val move = MutableLiveData<Move>()
    val showMap = MutableLiveData<EVENT_SHOW_MAP>()
    /**
     * Null means no taxi is drawn.
     */
    val taxi = MutableLiveData<TrackingViewModel.TaxiWrapper?>()
    val vehicleMarkers = MutableLiveData<List<GetVehicleMarkers.VehicleMarker>>()
    val locationEnabled = MutableLiveData<Boolean>()
    val screenPositionRequested = MutableLiveData<Unit>()
    /** The markers' hues: pickup, via and drop-off. */
    val markerStyle = MutableLiveData(Triple(BitmapDescriptorFactory.HUE_GREEN, BitmapDescriptorFactory.HUE_ORANGE, BitmapDescriptorFactory.HUE_RED))
    /** The route's colour (the primary colour), width and z-index. */
    val routeStyle = MutableLiveData(Triple(settingsController.primaryColour, ROUTE_WIDTH, 0f))

    @Subscribe
    fun handle(event: EVENT_CLEAR_TAXI_LOCATION) = post(taxi, null)

    @Subscribe
    fun handle(event: EVENT_TAXI_LOCATION) = post(taxi, event.taxi)

    /**
     * Every field is copied from the event as it is, nulls included.
     */
    @Subscribe
    fun handle(event: EVENT_TRACKING_MARKERS) = post(
        bookingPoints,
        BookingPoints(event.fob, event.from, event.via1, event.via2, event.to, event.eta, event.stage)
    )

    @Subscribe
    fun handle(event: EVENT_GET_VEHICLE_MARKERS_RESPONSE) = postVehicleMarkers()

    @Subscribe
    fun handle(event: EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP) = postVehicleMarkers()

    /**
     * state.value is read at the moment of the call, so the markers follow whatever state value is
     * set at that point.
     */
    private fun postVehicleMarkers() {
        // Vehicle markers are shown on the home map only.
        post(vehicleMarkers, if (state.value == STATE.HOME) VehicleController.vehicleMarkers else emptyList())
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_ROUTE) {
        val route = event.points
        // A null route hides it and clears both the points and the polyline, while an empty list
        // still counts as visible.
        post(routeVisible, route != null)
        post(points, route.orEmpty())
        post(polyline, route?.let { PolylineOptions().addAll(it) })
    }

    @Subscribe
    fun handle(event: EVENT_MAP_CONFIG) {
        post(state, event.state)
        // Every state other than TRACK_BOOKING drops the taxi, so AWAITING_DRIVER and
        // DRIVER_OFFERED clear it too.
        if (event.state != STATE.TRACK_BOOKING) post(taxi, null)
        if (event.state == STATE.HOME) {
            post(bookingPoints, null)
            post(routeVisible, false)
        }
        // Run again so the vehicle markers match the new state: they are restored on HOME and
        // emptied otherwise.
        postVehicleMarkers()
    }

    @Subscribe
    fun handle(event: EVENT_UI_UPDATE_MAP_PADDING) = post(
        padding,
        Padding(event.mapPaddingLeft, event.mapPaddingTop, event.mapPaddingRight, event.mapPaddingBottom)
    )

    @Subscribe
    fun handle(event: EVENT_SHOW_MAP) = post(showMap, event)

    /**
     * The padding and duration are passed on as they arrive, and a null duration stays null.
     */
    @Subscribe
    fun handle(event: EVENT_MAP_BOUNDS_UPDATED) =
        post(bounds, Pair(Pair(event.northeast, event.southwest), Pair(event.padding, event.duration)))

    @Subscribe
    fun handle(event: EVENT_MOVE_MAP_POSITION) {
        // A move with no position centres on the user.
        val latLng = event.latLng ?: LocationController.currentLatLng
        // Duration and zoom pass through as given, so a null keeps the default duration or the
        // current zoom, as Move describes.
        post(move, Move(latLng, event.animate, event.duration, event.zoom))
    }

    @Subscribe
    fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        // Only a location permission request turns on the location layer; other modules are
        // ignored, and nothing here sets it back to false.
        if (event.module == PermissionsController.Modules.Location) post(locationEnabled, true)
    }

    @Subscribe
    fun handle(event: EVENT_GET_SCREEN_POSITION) = post(screenPositionRequested)

    companion object {
        private const val ROUTE_WIDTH = 12f
    }
}
