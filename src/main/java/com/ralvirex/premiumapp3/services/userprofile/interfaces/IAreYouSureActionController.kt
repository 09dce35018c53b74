package com.ralvirex.premiumapp3.services.userprofile.interfaces

import com.ralvirex.premiumapp3.services.registration.interfaces.IBaseActionController

/** Contract for the last confirmation before the account is deleted. */
interface IAreYouSureActionController : IBaseActionController {
    fun onAreYouSureBackClicked()

    fun onAreYouSureClicked()
}
