// Stand-in for the device-fingerprint SDK com.talrono.devicedna, written from the app's calls.
package com.talrono.devicedna

import android.content.Context

/**
 * The device fingerprint sent with card bookings under the keys "key" and "value". This stand-in
 * collects no device data, so the map is empty and both values are null.
 */
class DeviceDNA(context: Context) {
    val dna: Map<String, String> = emptyMap()
}
