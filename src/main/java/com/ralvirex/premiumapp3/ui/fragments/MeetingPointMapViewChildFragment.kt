package com.ralvirex.premiumapp3.ui.fragments

import com.google.android.gms.maps.SupportMapFragment
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

/** The meeting-point screen's own map, in its `locationMap` frame; it takes the map padding the screen posts. */
class MeetingPointMapViewChildFragment : SupportMapFragment() {

    companion object {
        const val FRAGMENT_TAG = "MeetingPointMapViewChildFragment"
    }

    override fun onStart() {
        super.onStart()
        Bus.registerSubscriber(this)
    }

    override fun onStop() {
        Bus.unregisterSubscriber(this)
        super.onStop()
    }

    @Subscribe
    fun handle(event: EVENT_UI_UPDATE_MAP_PADDING) = getMapAsync {
        it.setPadding(event.mapPaddingLeft, event.mapPaddingTop, event.mapPaddingRight, event.mapPaddingBottom)
    }
}
