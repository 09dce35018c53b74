package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.ralvirex.premiumapp3.events.EVENT_MAP_MEETING_POINT_CLICKED
import com.ralvirex.premiumapp3.events.EVENT_MEETING_POINT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

/**
 * The meeting-point screen's own map, in its `locationMap` frame: it marks the pickup's meeting
 * points, tells of a tap on one (or near one) and of the map dragged away, and takes the map
 * padding and the moves (such as back to the chosen meeting point) that the screen posts.
 */
class MeetingPointMapViewChildFragment : SupportMapFragment(), GoogleMap.OnMapClickListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {

    companion object {
        const val FRAGMENT_TAG = "MeetingPointMapViewChildFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMapAsync { map ->
            BookingController.pickup?.enhancedAddress?.enhancedPopular?.meetingPoints.orEmpty().forEach {
                map.addMarker(MarkerOptions().position(LatLng(it.latitude, it.longitude)).title(it.name))
            }
            map.setOnMapClickListener(this)
            map.setOnMarkerClickListener(this)
            map.setOnCameraMoveStartedListener(this)
        }
    }

    override fun onStart() {
        super.onStart()
        Bus.registerSubscriber(this)
    }

    override fun onStop() {
        Bus.unregisterSubscriber(this)
        super.onStop()
    }

    override fun onMapClick(latLng: LatLng) {
        EVENT_MAP_MEETING_POINT_CLICKED(latLng)
    }

    /** A meeting point's marker: it is chosen, and the map shows its name as usual. */
    override fun onMarkerClick(marker: Marker): Boolean {
        onMapClick(marker.position)
        return false
    }

    override fun onCameraMoveStarted(reason: Int) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) EVENT_MEETING_POINT_MAP_MOVE()
    }

    @Subscribe
    fun handle(event: EVENT_UI_UPDATE_MAP_PADDING) = getMapAsync {
        it.setPadding(event.mapPaddingLeft, event.mapPaddingTop, event.mapPaddingRight, event.mapPaddingBottom)
    }

    @Subscribe
    fun handle(event: EVENT_MOVE_MAP_POSITION) = getMapAsync { map ->
        map.moveTo(event.latLng ?: return@getMapAsync, event.animate, event.duration, event.zoom)
    }
}
