/*
 * Keeps the main map's nearby-vehicle list in step with what the map shows. Show, move and
 * type-change events update the shared isMapShown and mapCentre, then call requestMarkers.
 * requestMarkers sends a GetVehicleMarkersRequest through the cache check only when a centre is
 * known and the map is shown. The reply comes back as a GetVehicleMarkers event: it is stored in
 * vehicleMarkers and then EVENT_GET_VEHICLE_MARKERS_RESPONSE is built.
 */
package com.ralvirex.premiumapp3.services

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers
import com.ralvirex.premiumapp3.feed.cache.CheckGetVehicleMarkersCache
import com.ralvirex.premiumapp3.services.data.GetVehicleMarkersRequest
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

/**
 * The vehicles near the centre of the main map, of the vehicle type shown, fetched with
 * GetVehicleMarkers whenever the map settles or the type changes. Each fetch ends with
 * EVENT_GET_VEHICLE_MARKERS_RESPONSE.
 */
object VehicleController {

    /** The vehicles of the last fetch. */
    var vehicleMarkers: List<GetVehicleMarkers.VehicleMarker> = emptyList()
        private set

    private var isMapShown = false
    private var mapCentre: LatLng? = null

    init {
        // Registration runs when the object is first accessed, so events posted before then are
        // not seen.
        Bus.registerSubscriber(this)
    }

    private fun requestMarkers() {
        val centre = mapCentre ?: return
        if (!isMapShown) return
        CheckGetVehicleMarkersCache.perform(
            GetVehicleMarkersRequest(centre, listOf(BookingController.currentVehicleSpecificationId))
        )
    }

    @Subscribe
    fun handle(response: GetVehicleMarkers) {
        if (!response.isSuccess()) return
        // A reply that lands after the map was hidden is dropped, so the cleared list stays empty.
        if (!isMapShown) return
        vehicleMarkers = response.payload?.content.orEmpty()
        EVENT_GET_VEHICLE_MARKERS_RESPONSE()
    }

    @Subscribe
    fun handle(event: EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP) {
        requestMarkers()
    }

    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        // Only a settled map triggers a fetch; events while dragging are skipped.
        if (event.isMoving) return
        mapCentre = event.centre
        requestMarkers()
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_MAP) {
        isMapShown = event.show
        if (!isMapShown) vehicleMarkers = emptyList()
        requestMarkers()
    }

    @JvmStatic
    fun getVehicleFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION
}
