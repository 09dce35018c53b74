package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/** Contract for the password-login screen. [passwordError] is posted when the password is refused. */
interface IPasswordActionController : IBaseActionController {
    val passwordError: SingleObserverConsumableLiveData<Unit>

    fun onPasswordLoginConfirmed(useCase: PresentationController.UseCase, password: String)

    fun onForgotPasswordClicked()

    fun onConfirmPasswordBackClicked()
}
