package com.ralvirex.premiumapp3.utils

import android.location.Location
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.services.LocationController
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil

object GeoUtility {

    /** Metres the device may be from a location and still count as there. */
    private const val IN_RANGE_METRES = 200f

    /** True when the device's position is unknown or further than 200 m from [location]. */
    fun isCurrentLocationOutOfRange(location: Location): Boolean {
        val current = LocationController.getCurrentLatLng()?.toLocation() ?: return true
        return current.distanceTo(location) > IN_RANGE_METRES
    }
}

/** 0,0 (null island) stands for "no position", as does null. */
fun isNullIsland(latLng: LatLng?): Boolean = latLng.isNullIsland

fun isNullIsland(address: AppAddress?): Boolean = address?.latLng.isNullIsland

val LatLng?.isNullIsland: Boolean
    @JvmName("isNullIslandLatLng") get() = this == null || (latitude == 0.0 && longitude == 0.0)

fun LatLng.toLocation(): Location = Location("").also {
    it.latitude = latitude
    it.longitude = longitude
}

/** Metres between the two points, or null when either is missing. */
fun LatLng?.distanceTo(other: LatLng?): Float? {
    if (this == null || other == null) return null
    return toLocation().distanceTo(other.toLocation())
}

/** Initial bearing in degrees (-180 to 180) from this point to [other]. */
fun LatLng.bearingTo(other: LatLng): Float = toLocation().bearingTo(other.toLocation())

/** True when both are null or the points lie less than [minDistance] metres apart. */
fun LatLng?.isSame(other: LatLng?, minDistance: Int): Boolean {
    if (this == null || other == null) return this == other
    return distanceTo(other)!! < minDistance
}

/** Metres from the centre of the bounds to its north-east corner. */
val LatLngBounds.radiusToCorner: Double
    get() = SphericalUtil.computeDistanceBetween(center, northeast)

/** Bounds with the same centre whose corners lie [radius] metres from it. */
fun LatLngBounds.changeRadiusToCorner(radius: Int): LatLngBounds {
    val distance = radius.toDouble()
    return LatLngBounds(
        SphericalUtil.computeOffset(center, distance, 225.0),
        SphericalUtil.computeOffset(center, distance, 45.0)
    )
}
