package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** An airline whose arrivals a flight pickup can follow; [code] starts its flight numbers. */
class Airline {
    @SerializedName("Code") var code: String? = null
    @SerializedName("Name") var name: String? = null
}
