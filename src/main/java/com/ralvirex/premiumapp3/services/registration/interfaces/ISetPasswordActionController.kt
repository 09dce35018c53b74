/*
 * Declares the set-password screen's confirm and back callbacks; both carry the use case the
 * screen was opened for.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.PresentationController

/** Contract for the set-password screen. */
interface ISetPasswordActionController : IBaseActionController {
    fun onSetPasswordConfirmed(password: String, useCase: PresentationController.UseCase)

    fun onSetPasswordBackClicked(useCase: PresentationController.UseCase)
}
