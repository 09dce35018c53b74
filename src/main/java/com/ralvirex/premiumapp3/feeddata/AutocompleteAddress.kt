package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** An autocomplete suggestion; its position is looked up when chosen. */
class AutocompleteAddress : EnhancedAddress() {
    @SerializedName("FirstLine") var firstLine: String? = null
    @SerializedName("SecondLine") var secondLine: String? = null
    @SerializedName("PlaceId") override val placeId: String? = null

    override fun lines(): List<String?> = listOf(firstLine, secondLine)
}
