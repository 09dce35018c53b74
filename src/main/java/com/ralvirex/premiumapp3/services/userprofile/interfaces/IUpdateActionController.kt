package com.ralvirex.premiumapp3.services.userprofile.interfaces

import com.ralvirex.premiumapp3.services.userprofile.UpdateProfileController

/** Starts a profile change: the user is verified first, then led to the change. */
interface IUpdateActionController {
    fun verifyUser(type: UpdateProfileController.ChangeType)
}
