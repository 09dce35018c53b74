package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/** Contract for the one-time-code screen. [otpLength] carries the length of the code sent. */
interface IValidationActionController : IBaseActionController {
    val otpLength: SingleObserverConsumableLiveData<Int?>
    val validateCodeError: SingleObserverConsumableLiveData<Unit>

    /** When the resend wait of [useCase] ends (ms since epoch), if one runs. */
    fun getTimeout(useCase: PresentationController.UseCase): Long?

    fun onValidationBackClicked(useCase: PresentationController.UseCase, timeoutTime: Long?)

    fun confirmOTPCode(code: String, useCase: PresentationController.UseCase)

    fun sendOTPCode(useCase: PresentationController.UseCase, retry: Boolean)

    fun usePasswordLogin(useCase: PresentationController.UseCase, timeoutTime: Long?)

    fun onUseEmailClicked()
}
