/*
 * A saved favourite read by Gson, with its address text split into the lines of the base Address.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** An address the user saved (home, work or a custom favourite). */
class FavouriteAddress : EnhancedAddress() {
    @SerializedName("FavouriteId") var favouriteId: Long? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("AddressText") var addressText: String? = null
    @SerializedName("Category") var category: Category? = null
    /**
     * Overrides the base position so that Gson fills it from the Latitude and Longitude keys.
     */
    @SerializedName("Latitude") override var latitude = 0.0
    @SerializedName("Longitude") override var longitude = 0.0

    override fun lines(): List<String?> {
        // Splits at the first comma only, so "A, B, C" gives "A" and "B, C"; null text gives no
        // lines.
        val parts = addressText?.split(",", limit = 2) ?: return emptyList()
        return parts.map { it.trim() }
    }

    enum class Category {
        Home,
        Work,
        Custom
    }
}
