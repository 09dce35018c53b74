/*
 * Hosts a Google map in a child SupportMapFragment and keeps it in step with MapViewModel. Once
 * the map is ready, observe() subscribes to the view model's values. The companion handlers take
 * the fragment as an argument and each draws one kind of value. Route and marker styles are cached
 * in fields, so a route or markers drawn later pick them up, and a style change restyles what is
 * already drawn. Camera starts and stops are posted as EVENT_MAP_MOVE and zoom changes as
 * EVENT_MAP_ZOOM. map, route and markers hold values only between onMapReady and onDestroyView.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.MapViewScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MAP_READY
import com.ralvirex.premiumapp3.events.EVENT_MAP_ZOOM
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.viewmodels.MapViewModel

/**
 * The Google map behind the screens, in MainActivity's `mapFragmentContainer`. It draws what
 * [MapViewModel] holds (route, booking markers, bounds, camera moves, padding) and reports the
 * camera's moves and the map's loading.
 */
class MapViewFragment : BaseBindingFragment<MapViewScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "MapViewFragment"
        private const val MAP_TAG = "GoogleMap"

        @JvmStatic
        fun handleCameraMoveStarted(fragment: MapViewFragment, reason: Int) {
            // REASON_GESTURE means the user moved the camera; any other start reason is reported
            // as a non-gesture move.
            fragment.isGestureMove = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
            // Posted with moving set to true and the camera's target at the start; nothing is
            // posted while there is no map.
            fragment.map?.let { EVENT_MAP_MOVE(it.cameraPosition.target, fragment.isGestureMove, true) }
        }

        /** The camera has come to rest at [position]: where it is, and whether its zoom changed. */
        @JvmStatic
        fun handleCameraIdle(fragment: MapViewFragment, position: CameraPosition) {
            EVENT_MAP_MOVE(position.target, fragment.isGestureMove, false)
            // The flag is reset only after the stop is posted, so the stop still reports whether
            // the move it ends was a gesture.
            fragment.isGestureMove = false
            // zoom starts null, so the first idle always posts EVENT_MAP_ZOOM. After that, any
            // change at all, even a fraction of a level, posts it.
            if (position.zoom != fragment.zoom) EVENT_MAP_ZOOM()
            fragment.zoom = position.zoom
        }

        @JvmStatic
        fun handleMapLoaded(fragment: MapViewFragment) {
            EVENT_MAP_READY()
        }

        /** The route's points: the camera fits them. */
        @JvmStatic
        fun onPointsChanged(fragment: MapViewFragment, points: List<LatLng>): Any {
            val map = fragment.map ?: return Unit
            // build() throws with no points, and one point has no extent to fit, so fewer than two
            // points leave the camera where it is.
            if (points.size < 2) return Unit
            val bounds = LatLngBounds.builder().apply { points.forEach { include(it) } }.build()
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, fragment.boundsPadding))
            return Unit
        }

        @JvmStatic
        fun onPolylineChanged(fragment: MapViewFragment, options: PolylineOptions?): Any {
            // The old route is removed before any check, so null options, or no map, leave no
            // route drawn.
            fragment.route?.remove()
            fragment.route = null
            val map = fragment.map ?: return Unit
            options ?: return Unit
            // The cached style fields are applied here; they stay 0 until routeStyle has been
            // observed.
            fragment.route = map.addPolyline(
                options.color(fragment.routeColour).width(fragment.routeWidth).zIndex(fragment.routeZIndex)
            )
            return Unit
        }

        @JvmStatic
        fun onRouteVisibilityChanged(fragment: MapViewFragment, visible: Boolean): Any {
            // Only a route already drawn is changed; the flag is not kept for a route drawn later.
            fragment.route?.isVisible = visible
            return Unit
        }

        /** The booking's stops: one marker each for pickup, vias and drop-off. */
        @JvmStatic
        fun onBookingPointsChanged(fragment: MapViewFragment, points: MapViewModel.BookingPoints?): Any {
            // Markers are always rebuilt from scratch: old ones are removed first, so null points
            // clear them all.
            fragment.markers.forEach { it.remove() }
            fragment.markers.clear()
            val map = fragment.map ?: return Unit
            points ?: return Unit
            fun add(latLng: LatLng?, hue: Float) {
                latLng ?: return
                // A null stop gets no marker, and both vias share one hue.
                map.addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(hue)))
                    ?.let { fragment.markers.add(it) }
            }
            add(points.from, fragment.pickupHue)
            add(points.via1, fragment.viaHue)
            add(points.via2, fragment.viaHue)
            add(points.to, fragment.dropOffHue)
            return Unit
        }

        /** ((northeast, southwest), (padding px, duration ms or null)). */
        @JvmStatic
        fun onBoundsChanged(
            fragment: MapViewFragment,
            bounds: Pair<Pair<LatLng, LatLng>, Pair<Int, Int?>>
        ): Any {
            val map = fragment.map ?: return Unit
            val (corners, timing) = bounds
            // LatLngBounds takes the southwest corner first, so corners.second leads; timing.first
            // is the padding in pixels.
            val update = CameraUpdateFactory.newLatLngBounds(LatLngBounds(corners.second, corners.first), timing.first)
            val duration = timing.second
            // With no duration, the map's default animation time is used.
            if (duration != null) map.animateCamera(update, duration, null) else map.animateCamera(update)
            return Unit
        }

        /** The markers' hues: pickup, via and drop-off. */
        @JvmStatic
        fun onMarkerStyleChanged(fragment: MapViewFragment, hues: Triple<Float, Float, Float>): Any {
            fragment.pickupHue = hues.first
            fragment.viaHue = hues.second
            fragment.dropOffHue = hues.third
            // Markers already drawn are rebuilt in the new hues from the view model's current
            // stops; with none drawn, the hues wait for the next draw.
            if (fragment.markers.isNotEmpty()) onBookingPointsChanged(fragment, fragment.viewModel.bookingPoints.value)
            return Unit
        }

        /** The route's colour, width and z-index. */
        @JvmStatic
        fun onRouteStyleChanged(fragment: MapViewFragment, style: Triple<Int, Float, Float>): Any {
            fragment.routeColour = style.first
            fragment.routeWidth = style.second
            fragment.routeZIndex = style.third
            // A route already on the map is restyled in place rather than redrawn.
            fragment.route?.apply {
                color = style.first
                width = style.second
                zIndex = style.third
            }
            return Unit
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: MapViewModel by getViewModel()

    /**
     * Null until onMapReady and again after onDestroyView; the drawing handlers return early while
     * it is null.
     */
    private var map: GoogleMap? = null
    private var route: Polyline? = null
    private val markers = mutableListOf<Marker>()
    private var isGestureMove = false
    /** The zoom the camera last came to rest at. */
    private var zoom: Float? = null

    /**
     * Style caches, 0 until the styles are observed. A route colour of 0 is fully transparent, and
     * a hue of 0 gives the default red marker.
     */
    private var pickupHue = 0f
    private var viaHue = 0f
    private var dropOffHue = 0f
    private var routeColour = 0
    private var routeWidth = 0f
    private var routeZIndex = 0f

    /**
     * Worked out on each use: a small spacing of 8 px gives 64 px of padding around fitted points.
     */
    private val boundsPadding: Int get() = resources.getDimensionPixelSize(R.dimen.spacing_small) * 8

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MapViewScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        // A map fragment already held by the child manager, as after recreation, is reused rather
        // than added twice. A new one is committed with commitNow so it is attached before
        // getMapAsync.
        val mapFragment = childFragmentManager.findFragmentByTag(MAP_TAG) as? SupportMapFragment
            ?: SupportMapFragment.newInstance().also {
                childFragmentManager.beginTransaction().replace(R.id.mapContainer, it, MAP_TAG).commitNow()
            }
        // The map arrives later, on the main thread; until then map is null.
        mapFragment.getMapAsync { googleMap -> onMapReady(googleMap) }
    }

    private fun onMapReady(googleMap: GoogleMap) {
        // The view may be gone by the time the map is ready; nothing is set up then.
        if (_binding == null) return
        map = googleMap
        val events = MapViewEventListener(this)
        googleMap.setOnMapLoadedCallback(events)
        googleMap.setOnCameraMoveStartedListener(events)
        // The rest position is read from the map when the camera stops.
        googleMap.setOnCameraIdleListener { handleCameraIdle(this, googleMap.cameraPosition) }
        // Hides the map's own toolbar, which otherwise appears for a tapped marker.
        googleMap.uiSettings.isMapToolbarEnabled = false
        // Observing only now still draws each value's latest state, including values set before
        // the map was ready, because LiveData delivers the current value to a new observer.
        observe()
    }

    /** The view model's state is drawn once there is a map to draw it on. */
    private fun observe() {
        val owner = viewLifecycleOwner
        val points = MapViewFunctionAdapter(this, 0)
        val polyline = MapViewFunctionAdapter(this, 1)
        val routeVisibility = MapViewFunctionAdapter(this, 2)
        val bookingPoints = MapViewFunctionAdapter(this, 3)
        val bounds = MapViewFunctionAdapter(this, 4)
        val markerStyle = MapViewFunctionAdapter(this, 5)
        val routeStyle = MapViewFunctionAdapter(this, 6)
        // The styles come first: the route and markers are drawn with them.
        viewModel.markerStyle.observe(owner) { markerStyle.invoke(it) }
        viewModel.routeStyle.observe(owner) { routeStyle.invoke(it) }
        viewModel.points.observe(owner) { points.invoke(it) }
        viewModel.polyline.observe(owner) { polyline.invoke(it) }
        viewModel.routeVisible.observe(owner) { routeVisibility.invoke(it) }
        viewModel.bookingPoints.observe(owner) { bookingPoints.invoke(it) }
        viewModel.bounds.observe(owner) { bounds.invoke(it) }
        viewModel.padding.observe(owner) { padding ->
            map?.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        }
        viewModel.move.observe(owner) { move ->
            val target = move.latLng ?: return@observe
            map?.moveTo(target, move.animate, move.duration, move.zoom)
        }
        viewModel.showMap.observe(owner) { event ->
            binding.root.visibility = if (event.show) View.VISIBLE else View.INVISIBLE
        }
        // Each request posts the stops' current screen points.
        viewModel.screenPositionRequested.observe(owner) { postScreenPosition() }
    }

    /** Where the booking's stops are on the screen. */
    private fun postScreenPosition() {
        val projection = map?.projection ?: return
        val stops = viewModel.bookingPoints.value
        // Returns null for a missing stop, and for every stop when there are no booking points.
        fun screen(latLng: LatLng?): Point? = latLng?.let { projection.toScreenLocation(it) }
        // Argument order: pickup, drop-off, then the two vias.
        EVENT_SCREEN_POSITION(screen(stops?.from), screen(stops?.to), screen(stops?.via1), screen(stops?.via2))
    }

    override fun onDestroyView() {
        // References are dropped with the view. Clearing markers also keeps onMarkerStyleChanged
        // from redrawing once the view is gone.
        map = null
        route = null
        markers.clear()
        super.onDestroyView()
    }
}

/** Moves the camera to [target] (at [zoom] when given): at once, or animated over [duration] ms or the map's default time. */
internal fun GoogleMap.moveTo(target: LatLng, animate: Boolean, duration: Int?, zoom: Float?) {
    // A zoom, when given, is set along with the target: zoom 15 centres there at level 15, and
    // null keeps the current zoom.
    val update = zoom?.let { CameraUpdateFactory.newLatLngZoom(target, it) } ?: CameraUpdateFactory.newLatLng(target)
    when {
        // Not animated: the camera jumps at once, and any duration is ignored.
        !animate -> moveCamera(update)
        duration != null -> animateCamera(update, duration, null)
        else -> animateCamera(update)
    }
}
