package com.ralvirex.premiumapp3.services.registration

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.registration.OAuthController.OAuthTypes.Google
import com.ralvirex.premiumapp3.services.registration.OAuthController.RegisterProviderResponse.Cancel
import com.ralvirex.premiumapp3.services.registration.OAuthController.RegisterProviderResult
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post

/**
 * Reports Google sign-in outcomes through `result` as a RegisterProviderResult tagged Google.
 * The Google sign-in SDK is not part of this build, so a sign-in answers Cancel.
 */
class GoogleRegisterController : OAuthController.OAuthProvider {

    override val result = SingleObserverConsumableLiveData<OAuthController.RegisterProviderResult>()

    override val type: OAuthController.OAuthTypes
        get() = Google

    override fun onLogin(contextProvider: ContextProvider?, resultLauncher: ActivityResultLauncher<in Intent>?) {
        if (contextProvider?.get() == null) {
            return
        }
        result.post(RegisterProviderResult(Cancel, null, Google))
    }
}
