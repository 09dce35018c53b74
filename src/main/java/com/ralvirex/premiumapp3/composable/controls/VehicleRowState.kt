package com.ralvirex.premiumapp3.composable.controls

import android.graphics.Bitmap

/**
 * What one vehicle row shows: image, type, passenger and luggage counts, prices and pickup ETA.
 * [originalPrice] is the struck-through price of the current booking ("" hides it).
 */
data class VehicleRowState(
    val id: Int,
    val selected: Boolean,
    val type: String,
    val bitmap: Bitmap?,
    val passengerCount: String,
    val luggageCount: String,
    val originalPrice: String,
    val price: String,
    val priceTypeLabel: String?,
    val pickupEta: String,
) {
    val isSelected get() = selected
}
