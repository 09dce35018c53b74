/*
 * Runs Google sign-in for OAuthController in two calls that must come in order. onLogin builds
 * options that ask for an ID token for the app's web client id and for the email, then launches
 * Google's sign-in intent through the caller's launcher. The host must then pass the activity
 * result to onActivityResult, which reads the account and posts Success with the ID token, Cancel,
 * or Error. Nothing is posted when onLogin has no context or launcher, or when the activity result
 * is null.
 */
package com.ralvirex.premiumapp3.services.registration

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.registration.OAuthController.OAuthTypes.Google
import com.ralvirex.premiumapp3.services.registration.OAuthController.RegisterProviderResponse
import com.ralvirex.premiumapp3.services.registration.OAuthController.RegisterProviderResult
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post

/**
 * Reports Google sign-in outcomes through `result` as a RegisterProviderResult tagged Google:
 * Google's sign-in screen is launched, and the account it returns gives the ID token.
 */
class GoogleRegisterController : OAuthController.OAuthProvider {

    override val result = SingleObserverConsumableLiveData<OAuthController.RegisterProviderResult>()

    override val type: OAuthController.OAuthTypes
        get() = Google

    private fun setResult(response: RegisterProviderResponse, token: String? = null) {
        result.post(RegisterProviderResult(response, token, Google))
    }

    override fun onActivityResult(activityResult: ActivityResult?) {
        // Calls the interface's default onActivityResult, whose body is empty.
        super.onActivityResult(activityResult)
        activityResult ?: return
        try {
            // getResult throws ApiException when sign-in failed. An account without an ID token
            // counts as Error, so Success always carries a token.
            val token = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data).getResult(ApiException::class.java)?.idToken
            if (token != null) setResult(RegisterProviderResponse.Success, token) else setResult(RegisterProviderResponse.Error)
        } catch (e: ApiException) {
            // Only the cancel status becomes Cancel, which OAuthController ignores without an
            // error; every other status is Error.
            setResult(if (e.statusCode == SIGN_IN_CANCELLED) RegisterProviderResponse.Cancel else RegisterProviderResponse.Error)
        }
    }

    override fun onLogin(contextProvider: ContextProvider?, resultLauncher: ActivityResultLauncher<in Intent>?) {
        // Without a context nothing is launched, so no result is ever posted for this attempt.
        val context = contextProvider?.get() ?: return
        // Asking for the ID token with the web client id is what makes idToken available in
        // onActivityResult.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        resultLauncher?.launch(GoogleSignIn.getClient(context, options).signInIntent)
    }

    companion object {
        /** Google's code for a sign-in the user cancelled. */
        private const val SIGN_IN_CANCELLED = 12501
    }
}
