package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A named preference stored as a blob on the server. */
class BlobPreference : Serializable {
    @SerializedName("Name") var name: String? = null
    @SerializedName("Value") var value: String? = null
}
