/*
 * Address and position carried by an AddFavouriteReminder event. Gson fills each nullable field
 * from its JSON key and leaves absent keys null.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** Details of an AddFavouriteReminder event. */
class AddFavouriteReminder {
    @SerializedName("AddressType") val addressType: Int? = null
    @SerializedName("Address") val address: String? = null
    @SerializedName("Latitude") val latitude: Double? = null
    @SerializedName("Longitude") val longitude: Double? = null
}
