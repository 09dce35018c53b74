package com.ralvirex.premiumapp3.services.userprofile.interfaces

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.registration.interfaces.IBaseActionController

/** Contract for the verify-it's-you screen: the user signs in again before a change. */
interface IVerifyActionController : IBaseActionController {
    /** The server's modify token, posted once the user has signed in again. */
    val modifyToken: MutableLiveData<String>

    fun onLoginClicked(type: OAuthController.OAuthTypes, contextProvider: ContextProvider, resultLauncher: ActivityResultLauncher<Intent>? = null)

    fun onPasswordLoginClicked()

    fun onPhoneLoginClicked()

    fun onActivityResult(activityResult: ActivityResult?)
}
