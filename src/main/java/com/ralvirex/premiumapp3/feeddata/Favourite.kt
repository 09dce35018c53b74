/*
 * Names the favourite an address came from: its id, nickname and category (Home, Work or Custom),
 * each of them nullable.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The favourite an address was saved as. */
class Favourite : Serializable {
    @SerializedName("FavouriteId") var favouriteId: Long? = null
    @SerializedName("Nickname") var nickname: String? = null
    @SerializedName("Category") var category: FavouriteAddress.Category? = null
}
