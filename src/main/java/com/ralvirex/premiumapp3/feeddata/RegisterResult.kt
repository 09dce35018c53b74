package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class RegisterResult : BaseResult() {

    @SerializedName("Content") var content: LoginResult.Content? = null

    /** The server rejected the captcha token. */
    val captchaInvalid: Boolean
        get() = info?.code == CODE_CAPTCHA_INVALID

    /** Too many registration attempts from this client. */
    val isTooManyAttempts: Boolean
        get() = info?.code == CODE_TOO_MANY_ATTEMPTS

    companion object {
        const val CODE_CAPTCHA_INVALID = "CaptchaInvalid"
        const val CODE_TOO_MANY_ATTEMPTS = "TooManyAttempts"
    }
}
