package com.ralvirex.premiumapp3.services

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import java.util.TimeZone
import kotlinx.coroutines.withContext

/**
 * Keeps the zone (pickup position and its time zone) that bookings are made in. No server call
 * gives a time zone, so positions take the device's time zone, remembered per zone.
 */
class ZoneDetectController {

    @Volatile
    private var zoneAddress: AppAddress? = null

    @Volatile
    private var zoneTimeZone: TimeZone? = null

    /** Makes [address] the current zone and works out its time zone. */
    suspend fun detectZone(address: AppAddress) = withContext(CoroutineUtility.WORK) {
        zoneAddress = address
        runZoneCheck()
    }

    /** Forgets the current zone. */
    suspend fun clear() = withContext(CoroutineUtility.WORK) {
        zoneAddress = null
        zoneTimeZone = null
    }

    /** The time zone at [latLng]: the current zone's when it has one, else the device's. */
    fun getTimeZone(latLng: LatLng): TimeZone =
        zoneTimeZone?.takeIf { zoneAddress?.latLng == latLng } ?: TimeZone.getDefault()

    private fun runZoneCheck() {
        zoneTimeZone = if (zoneAddress?.latLng != null) TimeZone.getDefault() else null
    }

    companion object {
        /** Static form for the Java dispatcher. */
        @JvmStatic
        fun runZoneCheck(controller: ZoneDetectController): Any = controller.runZoneCheck()
    }
}
