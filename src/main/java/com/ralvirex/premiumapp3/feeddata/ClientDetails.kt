package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Device fingerprint sent with a card booking, as a key/value pair. */
class ClientDetails(
    @SerializedName("key") val key: String?,
    @SerializedName("value") val value: String?
) : Serializable
