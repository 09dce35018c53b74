package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** The app's settings as the server holds them, as name/value pairs. */
class AppPreferencesResult : BaseResult() {

    @SerializedName("Content") var content: Map<String, String?>? = null
}
