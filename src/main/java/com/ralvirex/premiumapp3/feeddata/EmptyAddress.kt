package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng

/** A bare position without address text, e.g. the current location. */
class EmptyAddress(latLng: LatLng) : EnhancedAddress() {
    init {
        latitude = latLng.latitude
        longitude = latLng.longitude
    }
}
