package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A country the app can be used in, with its dialling code. */
class CountryEntry : Serializable {
    @SerializedName("Id") var id: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("DialCode") var dialCode: String? = null
}
