/*
 * Signs in through one of the injected providers. onLoginClicked picks a provider by type,
 * observes its result and starts its sign-in; the host must pass the activity result back through
 * onActivityResult. A Success token is kept in providerToken and sent with OAuthLogin. Under
 * Login, the reply waits in pendingLogin while completeAccount asks first for a name
 * (UpdateOAuthName) and then for a telephone (ConfirmTelephone, SendOTPCode, ConfirmOTPCode,
 * SaveProfile). After each save, pendingLogin's profile is updated and completeAccount runs again
 * until nothing is missing. A failed OAuthLogin that carries an email leads to a password sign-in,
 * then UpdateOAuth, then a fresh OAuthLogin; the forgotten-password code can reset that password
 * first.
 */
package com.ralvirex.premiumapp3.services.registration

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.ConfirmOTPCode
import com.ralvirex.premiumapp3.feed.ConfirmTelephone
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.OAuthLogin
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.SendOTPCode
import com.ralvirex.premiumapp3.feed.UpdateOAuth
import com.ralvirex.premiumapp3.feed.UpdateOAuthName
import com.ralvirex.premiumapp3.feed.UpdatePassword
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.registration.interfaces.ILoginActionController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.utils.post
import org.koin.core.component.inject
import org.koin.core.scope.Scope

/**
 * Sign-in through a provider (Facebook, Google, Apple). The provider's token signs in with
 * OAuthLogin; a new account then completes its name and a verified telephone. An address that
 * already has a password account links the provider after the password is given.
 */
class OAuthController(purpose: Purpose) : BaseAuthController(purpose), ILoginActionController {

    /** A sign-in provider: runs its own sign-in screen and posts the outcome to [result]. */
    interface OAuthProvider {
        val result: SingleObserverConsumableLiveData<RegisterProviderResult>
        val type: OAuthTypes

        fun onActivityResult(activityResult: ActivityResult?) {}

        fun onLogin(contextProvider: ContextProvider?, resultLauncher: ActivityResultLauncher<in Intent>?)
    }

    enum class OAuthTypes { Facebook, Google, Apple }

    enum class RegisterProviderResponse { Success, Cancel, Error }

    /** A provider's outcome: its token on Success. */
    data class RegisterProviderResult(val response: RegisterProviderResponse, val token: String?, val type: OAuthTypes)

    /** The providers the settings enable. */
    private val providers: List<OAuthProvider> by inject()

    /**
     * Replaced on each onLoginClicked. Its type names the provider for OAuthLogin and UpdateOAuth
     * and gives loginType, so those !! need a sign-in to have been started.
     */
    private var provider: OAuthProvider? = null
    /**
     * Kept so that OAuthLogin can be repeated with the same token after handleUpdateOAuth links
     * the provider.
     */
    private var providerToken: String? = null
    /**
     * Set only from a failed OAuthLogin's profile. The password login and the forgotten-password
     * code calls send it.
     */
    private var userEmail: String? = null

    /** The sign-in that waits for the new account's name and telephone. */
    private var pendingLogin: OAuthLogin? = null

    /**
     * Held in a field so the same observer instance can be removed when the provider changes or
     * the scope closes.
     */
    private val providerResultObserver = Observer<RegisterProviderResult> { onProviderResult(it) }

    override val telephoneError = SingleObserverConsumableLiveData<Unit>()

    override val isDialingCode: Boolean
        get() = true

    override fun onLoginClicked(type: OAuthTypes, contextProvider: ContextProvider, resultLauncher: ActivityResultLauncher<in Intent>?) {
        // Only providers in the injected list can be chosen; a type with no such provider shows
        // the general error.
        val selected = providers.firstOrNull { it.type == type }
        if (selected == null) {
            error(R.string.error_title, R.string.error_message)
            return
        }
        // The previous provider's observer is removed first, so a late result from an earlier
        // provider no longer reaches onProviderResult.
        provider?.result?.removeObserver(providerResultObserver)
        provider = selected
        selected.result.observeForever(providerResultObserver, true)
        selected.onLogin(contextProvider, resultLauncher)
    }

    override fun onActivityResult(activityResult: ActivityResult?) {
        // The result goes to the current provider, which posts its outcome to result and so
        // reaches onProviderResult.
        provider?.onActivityResult(activityResult)
    }

    private fun onProviderResult(result: RegisterProviderResult) {
        when (result.response) {
            RegisterProviderResponse.Success -> {
                providerToken = result.token
                oAuthLogin()
            }
            RegisterProviderResponse.Error -> error(R.string.error_title, R.string.error_message)
            // A cancelled sign-in shows no error and leaves the screen as it is.
            RegisterProviderResponse.Cancel -> Unit
        }
    }

    private fun oAuthLogin() {
        // With no token this returns quietly. handleUpdateOAuth also calls it again with the same
        // stored token.
        val token = providerToken ?: return
        loading(true)
        // forModify is fixed from purpose when the call is made and travels with the reply through
        // onOAuthLogin.
        networkCalls.add(OAuthLogin.perform(provider!!.type.name, token) { onOAuthLogin(this, purpose == Purpose.Verify, it) })
    }

    /**
     * Maps the provider type to LoginType by name, so LoginType needs an entry with each
     * OAuthTypes name, or valueOf throws.
     */
    private val loginType: ProfileController.LoginType
        get() = ProfileController.LoginType.valueOf(provider!!.type.name)

    private fun handleOAuthLogin(forModify: Boolean, result: OAuthLogin) {
        loading(false)
        if (!result.isSuccess()) {
            // The address has a password account: the password links this provider to it.
            userEmail = result.profile()?.email
            // Only a failed sign-in under Login that reports an email goes to password linking.
            // Under Verify, or with no email, the general error is shown.
            if (userEmail != null && !forModify) {
                presentationController.showPasswordLogin(PresentationController.UseCase.OAuth)
            } else {
                error(R.string.error_title, R.string.error_message)
            }
            return
        }
        if (forModify) {
            // The modify token is taken from the payload; onSignedIn falls back to the session
            // token when it is null.
            onSignedIn(result, loginType, result.payload?.content?.modifyToken)
            return
        }
        // The new account's further calls are made with its session token.
        pendingLogin = result
        PreferencesController.autoLoginToken = result.token() ?: ""
        completeAccount()
    }

    /** Asks for what the signed-in account still lacks, then finishes signing in. */
    private fun completeAccount() {
        // The name is asked before the telephone, even when both are missing. For example, a
        // profile with names but a blank telephone opens the telephone screen. Once SaveProfile
        // fills the telephone, the next call goes on to onSignedIn.
        val login = pendingLogin ?: return
        val profile = login.profile()
        when {
            profile?.firstName.isNullOrBlank() || profile?.lastName.isNullOrBlank() ->
                presentationController.showName(PresentationController.UseCase.OAuth, false)
            profile?.telephone.isNullOrBlank() -> presentationController.showTelephone(PresentationController.UseCase.OAuth)
            else -> onSignedIn(login, loginType, null)
        }
    }

    override fun onNameConfirmed(firstName: String?, lastName: String?) {
        if (!validateNames(firstName, lastName)) return
        loading(true)
        // Sends the trimmed names that validateNames stored; handleUpdateOAuthName copies them
        // into the pending profile.
        networkCalls.add(UpdateOAuthName.perform(userFirstName!!, userLastName!!) { onUpdateOAuthName(this, it) })
    }

    override fun onNameBackClicked() {
        // Back from the name screen leaves the whole flow, and so does back from the telephone,
        // password and set-password screens.
        popToBase.post()
    }

    /**
     * Validation works as in the email flow, but a confirmed number leads to the code screen
     * rather than a captcha.
     */
    override fun onConfirmTelephoneClicked(telephone: String?) {
        val trimmedTelephone = telephone?.trim()
        if (!ValidationUtility.isTelephoneNumber(trimmedTelephone)) {
            error(R.string.error_mobile, R.string.error_check_and_try_again)
            telephoneError.post()
            return
        }
        userPhoneNumberWithoutDialCode = trimmedTelephone
        loading(true)
        networkCalls.add(ConfirmTelephone.perform(userPhoneNumber!!, userCountryID!!) { onConfirmTelephone(this, it) })
    }

    override fun onTelephoneBackClicked() {
        popToBase.post()
    }

    override fun sendOTPCode(useCase: PresentationController.UseCase, retry: Boolean) {
        loading(true)
        // UserForgotPassword sends an email code to the address from the failed OAuthLogin. Any
        // other use case sends a phone code to userPhoneNumber, and retry is passed on to
        // handleSendOTPCode.
        if (useCase == PresentationController.UseCase.UserForgotPassword) {
            networkCalls.add(SendForgotPasswordCodeEmail.perform(userEmail!!) { onSendForgotPasswordCodeEmail(this, it) })
        } else {
            networkCalls.add(SendOTPCode.perform(userPhoneNumber, userCountryID!!) { onSendOTPCode(this, retry, it) })
        }
    }

    override fun confirmOTPCode(code: String, useCase: PresentationController.UseCase) {
        // An empty code is ignored. The use case chooses which code is confirmed, split the same
        // way as in sendOTPCode.
        if (code.isEmpty()) return
        loading(true)
        if (useCase == PresentationController.UseCase.UserForgotPassword) {
            networkCalls.add(ConfirmForgotPasswordCodeEmail.perform(userEmail!!, code) { onConfirmForgotPasswordCodeEmail(this, it) })
        } else {
            networkCalls.add(ConfirmOTPCode.perform(userPhoneNumber, userCountryID!!, code) { onConfirmOTPCode(this, it) })
        }
    }

    /**
     * The email and phone codes keep separate resend deadlines.
     */
    override fun getTimeout(useCase: PresentationController.UseCase): Long? =
        if (useCase == PresentationController.UseCase.UserForgotPassword) emailTimeoutTime else phoneTimeoutTime

    override fun onValidationBackClicked(useCase: PresentationController.UseCase, timeoutTime: Long?) {
        // The deadline is stored by use case, so each code screen gets back its own wait through
        // getTimeout.
        if (useCase == PresentationController.UseCase.UserForgotPassword) emailTimeoutTime = timeoutTime else phoneTimeoutTime = timeoutTime
        presentationController.popBackStack()
    }

    override fun usePasswordLogin(useCase: PresentationController.UseCase, timeoutTime: Long?) {
        // Same as going back: the deadline is kept and one screen is popped.
        onValidationBackClicked(useCase, timeoutTime)
    }

    override fun onUseEmailClicked() {
        popToBase.post()
    }

    /** Signs in to the existing account for a modify token, which links the provider. */
    override fun onPasswordLoginConfirmed(useCase: PresentationController.UseCase, password: String) {
        // forModify is always true here, whatever the purpose, because UpdateOAuth needs the
        // modify token. A success without a modify token is treated like a wrong password.
        userPassword = password
        loading(true)
        networkCalls.add(
            Login.perform(email = userEmail, password = password, forModify = true) { result ->
                loading(false)
                val token = result.modifyToken
                if (result.isSuccess() && token != null) {
                    loading(true)
                    // Links the provider token to the password account. handleUpdateOAuth then
                    // runs OAuthLogin again.
                    networkCalls.add(UpdateOAuth.perform(provider!!.type.name, providerToken, token) { onUpdateOAuth(this, it) })
                } else {
                    error(R.string.error_title, R.string.error_check_and_try_again)
                    passwordError.post()
                }
            }
        )
    }

    override fun onForgotPasswordClicked() {
        presentationController.showValidateCode(PresentationController.UseCase.UserForgotPassword)
    }

    override fun onConfirmPasswordBackClicked() {
        popToBase.post()
    }

    override fun onSetPasswordConfirmed(password: String, useCase: PresentationController.UseCase) {
        userPassword = password
        loading(true)
        // fmpToken!! needs a confirmed email code. handleUpdatePassword then passes the new
        // password to onPasswordLoginConfirmed, which links the provider just as a typed password
        // would.
        networkCalls.add(UpdatePassword.perform(password, fmpToken!!) { onUpdatePassword(this, it) })
    }

    override fun onSetPasswordBackClicked(useCase: PresentationController.UseCase) {
        popToBase.post()
    }

    override fun onContinueWithEmailClicked(email: String?) {
        // The email is not used here; the flow is simply left.
        popToBase.post()
    }

    override fun onContinueWithOtherClicked() {
        presentationController.showLogin()
    }

    override fun onDialCodeContainerClicked() {
        presentationController.showCountryPicker(PresentationController.UseCase.OAuth)
    }

    private fun handleSendOTPCode(retry: Boolean, result: SendOTPCode) {
        loading(false)
        when {
            result.tooManyAttempts -> tooManyCodeAttempts()
            result.isSuccess() -> {
                // A first send starts a fresh resend wait.
                if (!retry) phoneTimeoutTime = null
                // Posting the length lets the code screen know how many digits to expect.
                otpLength.post(result.codeLength)
            }
            else -> error(R.string.error_title, R.string.error_message)
        }
    }

    /** A verified code (for a number no account has yet, the server says so): the telephone is saved to the new account, which completes it. */
    private fun handleConfirmOTPCode(result: ConfirmOTPCode) {
        loading(false)
        when {
            result.tooManyAttempts -> tooManyCodeAttempts()
            result.isSuccess() || result.noAccountWarning -> {
                // The otpToken from the reply is sent to SaveProfile as its emailToken.
                otpToken = result.otpToken
                loading(true)
                networkCalls.add(
                    SaveProfile.perform(phone = userPhoneNumber, countryId = userCountryID, emailToken = otpToken) { saved ->
                        loading(false)
                        if (saved.isSuccess()) {
                            // The saved profile replaces the pending one, so completeAccount sees
                            // the telephone and can finish signing in.
                            pendingLogin?.payload?.content?.profile = saved.profile
                            completeAccount()
                        } else if (saved.isPhoneInUse) {
                            error(R.string.error_mobile_unique, R.string.error_check_and_try_again)
                        } else {
                            error(R.string.error_title, R.string.error_message)
                        }
                    }
                )
            }
            else -> validateCodeError.post()
        }
    }

    private fun handleUpdatePassword(result: UpdatePassword) {
        loading(false)
        if (result.isSuccess()) {
            onPasswordLoginConfirmed(PresentationController.UseCase.OAuth, userPassword!!)
        } else {
            error(R.string.error_title, R.string.error_message)
        }
    }

    private fun handleUpdateOAuthName(result: UpdateOAuthName) {
        loading(false)
        if (result.isSuccess()) {
            // Copying the names into pendingLogin's profile stops completeAccount from asking for
            // them again; with no pending login, completeAccount just returns.
            pendingLogin?.profile()?.apply {
                firstName = userFirstName
                lastName = userLastName
            }
            completeAccount()
        } else {
            error(R.string.error_title, R.string.error_message)
        }
    }

    /** The provider is linked to the password account: sign in with it again. */
    private fun handleUpdateOAuth(result: UpdateOAuth) {
        loading(false)
        if (result.isSuccess()) oAuthLogin() else error(R.string.error_title, R.string.error_message)
    }

    private fun handleConfirmTelephone(result: ConfirmTelephone) {
        loading(false)
        if (result.isSuccess()) {
            // The code screen opens with the OAuth use case, so its sendOTPCode and confirmOTPCode
            // take the phone branch.
            presentationController.showValidateCode(PresentationController.UseCase.OAuth)
        } else {
            error(R.string.error_mobile_unique, R.string.error_check_and_try_again)
            telephoneError.post()
        }
    }

    override fun onScopeClose(scope: Scope) {
        super.onScopeClose(scope)
        // The provider's result is observed with observeForever, and apart from onLoginClicked
        // only this removes the observer.
        provider?.result?.removeObserver(providerResultObserver)
    }

    /**
     * The callbacks call these static forwarders with this controller. onOAuthLogin and
     * onSendOTPCode also carry a flag that was fixed when the call was made.
     */
    companion object {
        @JvmStatic
        fun onSendOTPCode(controller: OAuthController, retry: Boolean, result: SendOTPCode): Any = controller.handleSendOTPCode(retry, result)

        @JvmStatic
        fun onOAuthLogin(controller: OAuthController, forModify: Boolean, result: OAuthLogin): Any = controller.handleOAuthLogin(forModify, result)

        @JvmStatic
        fun onConfirmOTPCode(controller: OAuthController, result: ConfirmOTPCode): Any = controller.handleConfirmOTPCode(result)

        @JvmStatic
        fun onUpdatePassword(controller: OAuthController, result: UpdatePassword): Any = controller.handleUpdatePassword(result)

        @JvmStatic
        fun onUpdateOAuthName(controller: OAuthController, result: UpdateOAuthName): Any = controller.handleUpdateOAuthName(result)

        @JvmStatic
        fun onUpdateOAuth(controller: OAuthController, result: UpdateOAuth): Any = controller.handleUpdateOAuth(result)

        @JvmStatic
        fun onSendForgotPasswordCodeEmail(controller: OAuthController, result: SendForgotPasswordCodeEmail): Any =
            controller.handleSendForgotPasswordCodeEmail(result)

        @JvmStatic
        fun onConfirmForgotPasswordCodeEmail(controller: OAuthController, result: ConfirmForgotPasswordCodeEmail): Any =
            controller.handleConfirmForgotPasswordCodeEmail(result)

        @JvmStatic
        fun onConfirmTelephone(controller: OAuthController, result: ConfirmTelephone): Any = controller.handleConfirmTelephone(result)
    }
}
