package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.PresentationController

/** Contract for the password-login screen. */
interface IPasswordActionController : IBaseActionController {
    fun onPasswordLoginConfirmed(useCase: PresentationController.UseCase, password: String)

    fun onForgotPasswordClicked()

    fun onConfirmPasswordBackClicked()
}
