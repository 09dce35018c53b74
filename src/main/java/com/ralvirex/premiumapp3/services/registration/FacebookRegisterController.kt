/*
 * Runs Facebook login for OAuthController and reports each outcome by posting one
 * RegisterProviderResult to result. onLogin builds the SDK's login intent for the public_profile
 * and email permissions and hands it to the caller's launcher. The caller must then feed the
 * activity result back through onActivityResult. That method forwards it to the shared
 * callbackManager, so the callback registered in init turns it into Cancel, Error or Success.
 */
package com.ralvirex.premiumapp3.services.registration

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.registration.OAuthController.OAuthTypes.Facebook
import com.ralvirex.premiumapp3.services.registration.OAuthController.RegisterProviderResponse.Cancel
import com.ralvirex.premiumapp3.services.registration.OAuthController.RegisterProviderResponse.Error
import com.ralvirex.premiumapp3.services.registration.OAuthController.RegisterProviderResponse.Success
import com.ralvirex.premiumapp3.services.registration.OAuthController.RegisterProviderResult
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl.RequestCodeOffset
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FacebookRegisterController : OAuthController.OAuthProvider {

    override val result = SingleObserverConsumableLiveData<OAuthController.RegisterProviderResult>()

    private val permissions = listOf("public_profile", "email")
    /**
     * The same manager is used to build the login contract and to receive results, which ties both
     * halves of the flow to the callback registered below.
     */
    private val callbackManager = CallbackManager.Factory.create()

    /**
     * The callback is registered once, when the object is created, before any login is launched.
     * Only the success path passes an access token on.
     */
    init {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                setResult(Cancel)
            }

            override fun onError(error: FacebookException) {
                setResult(Error)
            }

            override fun onSuccess(result: LoginResult) {
                setResult(Success, result.accessToken)
            }
        })
    }

    /**
     * Cancel and Error leave token null, so their posted result carries no token string.
     */
    private fun setResult(resultFromFacebook: OAuthController.RegisterProviderResponse, token: AccessToken? = null) {
        result.post(RegisterProviderResult(resultFromFacebook, token?.token, Facebook))
    }

    override val type: OAuthController.OAuthTypes
        get() = Facebook

    override fun onActivityResult(activityResult: ActivityResult?) {
        super.onActivityResult(activityResult)
        if (activityResult == null) {
            return
        }

        // An ActivityResult has no request code, so the SDK's login request code is supplied here
        // to let callbackManager route the result to the login callback.
        callbackManager.onActivityResult(RequestCodeOffset.Login.toRequestCode(), activityResult.resultCode, activityResult.data)
    }

    override fun onLogin(contextProvider: ContextProvider?, resultLauncher: ActivityResultLauncher<in Intent>?) {
        // Without a context no intent can be built, so nothing is launched and no result will be
        // posted.
        if (contextProvider?.get() == null) {
            return
        }

        val contract = LoginManager.getInstance().createLogInActivityResultContract(callbackManager)

        resultLauncher?.launch(contract.createIntent(contextProvider.get()!!, permissions))
    }
}
