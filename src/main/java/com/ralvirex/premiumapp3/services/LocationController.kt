/*
 * Tracks the device's position through Play services' fused location provider and shares it with
 * the rest of the app. EVENT_INITIALISE, or a location permission grant arriving as
 * EVENT_PERMISSION_ACTION_REQUEST, starts high-accuracy updates, guarded by isUpdating and a
 * permission check. EVENT_LOG_OUT stops them and resets the map-centring flags. Every fix, whether
 * the provider's cached one or a periodic callback, goes through onNewLocation, which stores it
 * and posts EVENT_NEW_LOCATION. The first fix also starts one reverse geocode, whose answer lands
 * in lastGeocodedAddress through onGeocodeResults. Callers read currentLatLng, bestLatLng or
 * checkWithPassengerLocation.
 */
package com.ralvirex.premiumapp3.services

import android.annotation.SuppressLint
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.utils.Bus
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.greenrobot.eventbus.Subscribe

/**
 * The device's position from Play services' fused location provider. Updates run while location
 * permission is granted; each is posted as EVENT_NEW_LOCATION.
 */
object LocationController : KoinComponent {

    /**
     * Desired interval between fixes in milliseconds, passed to LocationRequest.Builder; the
     * provider treats it as a target, not a guarantee.
     */
    private const val UPDATE_INTERVAL_MS = 5000L
    /**
     * In metres, the unit that Location.distanceBetween writes into its result array.
     */
    private const val WITH_TAXI_DISTANCE_M = 200f

    /** Stands for an address that could not be found for a position. */
    val FAILED_ADDRESS = AppAddress(EmptyAddress(LatLng(0.0, 0.0)))

    /** The map follows the user's position. */
    var isCentreOnMe = true

    /** The tracking map follows the taxi. */
    var isCentreOnTaxi = true

    /**
     * Resolved by Koin on first use; startLocationUpdates consults it before registering for
     * updates.
     */
    private val permissionsController: PermissionsController by inject()

    /**
     * Built on first access; only startLocationUpdates reaches it first, since stopLocationUpdates
     * returns early unless updates were started.
     */
    private val client by lazy { LocationServices.getFusedLocationProviderClient(ApplicationInstance.context) }

    /**
     * Volatile so that readers on other threads see the newest fix, which is written from
     * main-thread callbacks.
     */
    @Volatile
    private var lastLocation: Location? = null

    /** The last address Android's geocoder found for the position. */
    @Volatile
    private var lastGeocodedAddress: Address? = null

    /**
     * Stops a second registration of callback and stops removeLocationUpdates when nothing was
     * registered.
     */
    private var isUpdating = false

    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // A result may hold no last location; it is then skipped.
            result.lastLocation?.let { onNewLocation(it) }
        }
    }

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * The getter is renamed for the JVM so that it does not clash with the explicit
     * getCurrentLatLng() function that Java callers use.
     */
    val currentLatLng: LatLng?
        @JvmName("currentLatLngValue") get() = lastLocation?.let { LatLng(it.latitude, it.longitude) }

    fun getCurrentLatLng(): LatLng? = currentLatLng

    /** The current position, else the last geocoded one. */
    val bestLatLng: LatLng?
        @JvmName("bestLatLngValue") get() = currentLatLng
            ?: lastGeocodedAddress?.let { LatLng(it.latitude, it.longitude) }

    fun getBestLatLng(): LatLng? = bestLatLng

    /** The passenger is in the taxi for these statuses. */
    fun isPassengerWithTaxi(status: BookingStatus?): Boolean =
        status == BookingStatus.PassengerOnBoard || status == BookingStatus.ArrivedAtDestination

    /** True when the passenger rides in the taxi and is near [taxiLatLng], so their own position can stand for it. */
    fun checkWithPassengerLocation(taxiLatLng: LatLng?, status: BookingStatus?): Boolean {
        // Only the on-board and arrived statuses can match; any other status, or null, gives
        // false.
        if (!isPassengerWithTaxi(status)) return false
        val own = lastLocation ?: return false
        // A missing taxi position counts as together, e.g. on board with an own fix and taxiLatLng
        // null gives true.
        val taxi = taxiLatLng ?: return true
        val distance = FloatArray(1)
        Location.distanceBetween(own.latitude, own.longitude, taxi.latitude, taxi.longitude, distance)
        // Example: the taxi 150 m from the phone gives true; at 250 m it gives false.
        return distance[0] <= WITH_TAXI_DISTANCE_M
    }

    /**
     * Permission is checked through PermissionsController rather than next to the calls, hence the
     * lint suppression.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        if (isUpdating || !permissionsController.hasModulePermission(PermissionsController.Modules.Location)) return
        isUpdating = true
        // Seeds the position from the provider's cached fix, which may be null, so callers need
        // not wait for the first periodic update.
        client.lastLocation.addOnSuccessListener { location -> location?.let { onNewLocation(it) } }
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_MS).build()
        // Updates are delivered on the main looper, so onNewLocation runs on the main thread.
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
    }

    private fun stopLocationUpdates() {
        if (!isUpdating) return
        // Cleared first so that a later EVENT_INITIALISE or permission grant can register again.
        isUpdating = false
        client.removeLocationUpdates(callback)
    }

    private fun onNewLocation(location: Location) {
        // Read before the assignment. Since nothing here sets lastLocation back to null, only the
        // first fix this object receives starts a geocode.
        val first = lastLocation == null
        lastLocation = location
        EVENT_NEW_LOCATION(LatLng(location.latitude, location.longitude), location.accuracy, location.bearing)
        // The listener form of Geocoder.getFromLocation exists from API 33. On older devices, or
        // without a geocoder backend, no address is looked up and bestLatLng depends on fixes
        // alone.
        if (first && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Geocoder.isPresent()) {
            Geocoder(ApplicationInstance.context)
                .getFromLocation(location.latitude, location.longitude, 1, GeocodeResultListener())
        }
    }

    /** Called by GeocodeResultListener with Android's geocoder results. */
    @JvmStatic
    fun onGeocodeResults(results: List<Address>) {
        // An empty result list keeps the previous address.
        results.firstOrNull()?.let { lastGeocodedAddress = it }
    }

    @Subscribe
    fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        // Posted by PermissionsController after a grant; grants for other modules are ignored.
        if (event.module == PermissionsController.Modules.Location) startLocationUpdates()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        startLocationUpdates()
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        // Clears isUpdating, so the next EVENT_INITIALISE starts updates again.
        stopLocationUpdates()
        isCentreOnMe = true
        isCentreOnTaxi = true
    }
}
