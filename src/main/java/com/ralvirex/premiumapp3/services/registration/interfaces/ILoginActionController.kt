/*
 * Extends the phone-entry contract with the sign-in menu's other routes: email, a sign-in provider
 * started through an activity result launcher, and the dial-code picker.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.registration.OAuthController

/** Contract for the sign-in menu: email, phone, or a sign-in provider. */
interface ILoginActionController : IPhoneActionController {
    fun onContinueWithEmailClicked(email: String?)

    fun onActivityResult(activityResult: ActivityResult?)

    fun onContinueWithOtherClicked()

    fun onDialCodeContainerClicked()

    /**
     * resultLauncher defaults to null, so callers may leave it out.
     */
    fun onLoginClicked(type: OAuthController.OAuthTypes, contextProvider: ContextProvider, resultLauncher: ActivityResultLauncher<in Intent>? = null)
}
