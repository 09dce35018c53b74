package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Common part of every server result: the status, the info block and (in subclasses) "Content".
 */
open class BaseResult : Serializable {

    @SerializedName("Status") var status: String? = null

    @SerializedName("Info") var info: Info? = null

    /** True when the server reported [STATUS_SUCCESS]. */
    val isStatusSuccess: Boolean
        get() = status == STATUS_SUCCESS

    @JvmName("isStatusSuccessCall")
    fun isStatusSuccess(): Boolean = isStatusSuccess

    /** Error code, error text and, for logins, the update URL. */
    class Info : Serializable {
        @SerializedName("Code") var code: String? = null
        @SerializedName("Details") var details: String? = null
        @SerializedName("Url") var url: String? = null
    }

    companion object {
        const val STATUS_SUCCESS = "Success"
    }
}
