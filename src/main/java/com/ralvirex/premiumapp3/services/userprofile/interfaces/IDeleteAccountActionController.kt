/*
 * Declares the delete-account screen's back, delete and cancel callbacks, which take no arguments.
 */
package com.ralvirex.premiumapp3.services.userprofile.interfaces

import com.ralvirex.premiumapp3.services.registration.interfaces.IBaseActionController

/** Contract for the delete-account screen. */
interface IDeleteAccountActionController : IBaseActionController {
    fun onDeleteAccountBackClicked()

    fun onDeleteAccountClicked()

    fun onDeleteCancelClicked()
}
