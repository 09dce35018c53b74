/*
 * Device registration counts as successful only when the status is success and Content is true.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class RegisterDeviceResult : BaseResult() {

    @SerializedName("Content") var content: Boolean? = null

    val isSuccessfulRegister: Boolean
        get() = isStatusSuccess && content == true
}
