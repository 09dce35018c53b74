/*
 * Declares the email screen's state and callbacks: the confirmed address, an error event, and
 * confirm and back handlers that receive the screen's use case.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/** Contract for the email-entry screen. */
interface IEmailActionController : IBaseActionController {
    var userEmail: String?
    val emailError: SingleObserverConsumableLiveData<Unit>

    fun onEmailConfirmClicked(useCase: PresentationController.UseCase, email: String?)

    fun onEmailBackClicked(useCase: PresentationController.UseCase)
}
