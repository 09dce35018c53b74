package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/** Contract for the captcha step that precedes registration. */
interface ICaptchaActionController : IBaseActionController {
    /** Posted when the captcha must be run before going on. */
    val captchaRequired: SingleObserverConsumableLiveData<Unit>

    /** The captcha was solved (token) or not (null). */
    fun onCaptchaResult(captchaToken: String?)
}
