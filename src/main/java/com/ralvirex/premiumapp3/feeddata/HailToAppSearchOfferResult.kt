/*
 * Carries the SearchBestOfferContent read from the Content key; it is null when that key is
 * absent.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class HailToAppSearchOfferResult : BaseResult() {

    @SerializedName("Content") var content: SearchBestOfferContent? = null
}
