/*
 * Drives the phone sign-in screens. Screen callbacks store what the user entered in fields shared
 * with BaseAuthController, start a request that is added to networkCalls, and each reply comes
 * back through a companion entry point to a handle method. The handlers here clear loading, then
 * either open the next screen through presentationController or raise an error event. The phone
 * path runs onContinueWithPhoneClicked, sendOTPCode, confirmOTPCode, handleVerifyPhone and login;
 * a refused code token leads through name, email and OTPRegister. The forgotten-password path
 * reuses the code and email screens, told apart by the UserForgotPassword use case. Later steps
 * read earlier steps' fields with !!, so the screens must run in that order.
 */
package com.ralvirex.premiumapp3.services.registration

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.ConfirmEmail
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.OTPRegister
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.SendOTPCode
import com.ralvirex.premiumapp3.feed.UpdatePassword
import com.ralvirex.premiumapp3.feed.VerifyPhone
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.registration.interfaces.ICaptchaActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IEmailActionController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.utils.post

/**
 * Sign-in by telephone. A code is sent by text; the verified code's token signs in. With no
 * account the user registers (name, email, OTPRegister). The password screen and a forgotten
 * password (code by email) are offered as well.
 */
class PhoneController(purpose: Purpose) : BaseAuthController(purpose),
    ICaptchaActionController,
    IEmailActionController {

    /**
     * Set only by onEmailConfirmClicked, trimmed and validated. The forgotten-password requests
     * and ConfirmEmail read it with !!, so they need that step first.
     */
    override var userEmail: String? = null
    /**
     * Posted after the error dialog when the entered address fails validation or ConfirmEmail
     * refuses it.
     */
    override val emailError = SingleObserverConsumableLiveData<Unit>()

    /** Posted before the first code is sent: the screen runs the captcha and calls onCaptchaResult. */
    override val captchaRequired = SingleObserverConsumableLiveData<Unit>()

    override val isDialingCode: Boolean
        get() = true

    /**
     * Stores the country and number for the later code and login requests, then opens the code
     * screen in the Phone use case; no code is sent here.
     */
    fun onContinueWithPhoneClicked(countryId: String, phone: String) {
        userCountryID = countryId
        userPhoneNumberWithoutDialCode = phone
        presentationController.showValidateCode(PresentationController.UseCase.Phone)
    }

    /**
     * A null token means the captcha failed, so a generic error is shown and nothing is sent; any
     * token leads to a first, non-retry phone code send.
     */
    override fun onCaptchaResult(captchaToken: String?) {
        if (captchaToken == null) {
            error(R.string.error_title, R.string.error_message)
        } else {
            sendOTPCode(PresentationController.UseCase.Phone, false)
        }
    }

    /**
     * The two flows keep separate resend waits, so a wait started for the phone code does not
     * delay the emailed reset code.
     */
    override fun getTimeout(useCase: PresentationController.UseCase): Long? =
        if (useCase == PresentationController.UseCase.UserForgotPassword) emailTimeoutTime else phoneTimeoutTime

    /**
     * Saves the remaining wait so that reopening the code screen resumes it. The reset-code screen
     * steps back one screen, while the phone code screen returns to the base screen.
     */
    override fun onValidationBackClicked(useCase: PresentationController.UseCase, timeoutTime: Long?) {
        if (useCase == PresentationController.UseCase.UserForgotPassword) {
            emailTimeoutTime = timeoutTime
            presentationController.popBackStack()
        } else {
            phoneTimeoutTime = timeoutTime
            popToBase.post()
        }
    }

    /**
     * Shows loading and queues the request; the reset code goes to userEmail, and the phone code
     * goes to the stored number and country.
     */
    override fun sendOTPCode(useCase: PresentationController.UseCase, retry: Boolean) {
        loading(true)
        if (useCase == PresentationController.UseCase.UserForgotPassword) {
            networkCalls.add(SendForgotPasswordCodeEmail.perform(userEmail!!) { onSendForgotPasswordCodeEmail(this, it) })
        } else {
            networkCalls.add(SendOTPCode.perform(userPhoneNumber, userCountryID!!) { onSendOTPCode(this, it) })
        }
    }

    /**
     * An empty code is ignored without showing loading. The reset code is checked against
     * userEmail; the phone code is checked with VerifyPhone, whose success leads on to login.
     */
    override fun confirmOTPCode(code: String, useCase: PresentationController.UseCase) {
        if (code.isEmpty()) return
        loading(true)
        if (useCase == PresentationController.UseCase.UserForgotPassword) {
            networkCalls.add(ConfirmForgotPasswordCodeEmail.perform(userEmail!!, code) { onConfirmForgotPasswordCodeEmail(this, it) })
        } else {
            networkCalls.add(VerifyPhone.perform(userPhoneNumber!!, userCountryID!!, code) { onVerifyPhone(this, it) })
        }
    }

    /**
     * Whatever useCase is passed, the wait is saved to the phone slot and the password screen
     * opens in the Phone use case.
     */
    override fun usePasswordLogin(useCase: PresentationController.UseCase, timeoutTime: Long?) {
        phoneTimeoutTime = timeoutTime
        presentationController.showPasswordLogin(PresentationController.UseCase.Phone)
    }

    override fun onUseEmailClicked() {
        popToBase.post()
    }

    override fun onPasswordLoginConfirmed(useCase: PresentationController.UseCase, password: String) {
        userPassword = password
        login(password)
    }

    override fun onForgotPasswordClicked() {
        presentationController.showEmail(PresentationController.UseCase.UserForgotPassword)
    }

    override fun onConfirmPasswordBackClicked() {
        presentationController.popBackStack()
    }

    /** Forgotten password: the address the code goes to. Registration: the new account's address. */
    override fun onEmailConfirmClicked(useCase: PresentationController.UseCase, email: String?) {
        // The trimmed address is checked; on failure the dialog and emailError both fire, and
        // userEmail keeps its earlier value.
        if (!ValidationUtility.isValidEmail(email?.trim())) {
            error(R.string.error_email, R.string.error_email_message)
            emailError.post()
            return
        }
        userEmail = email!!.trim()
        // For a reset, only the code screen opens here. For registration, ConfirmEmail checks the
        // address before handleConfirmEmail creates the account.
        if (useCase == PresentationController.UseCase.UserForgotPassword) {
            presentationController.showValidateCode(PresentationController.UseCase.UserForgotPassword)
        } else {
            loading(true)
            networkCalls.add(ConfirmEmail.perform(userEmail!!) { onConfirmEmail(this, it) })
        }
    }

    override fun onEmailBackClicked(useCase: PresentationController.UseCase) {
        presentationController.popBackStack()
    }

    override fun onNameConfirmed(firstName: String?, lastName: String?) {
        // Moves on to the registration email screen only when validateNames accepts the names.
        if (validateNames(firstName, lastName)) {
            presentationController.showEmail(PresentationController.UseCase.Phone)
        }
    }

    override fun onNameBackClicked() {
        popToBase.post()
    }

    override fun onSetPasswordConfirmed(password: String, useCase: PresentationController.UseCase) {
        userPassword = password
        loading(true)
        // fmpToken must already be set or the !! throws; userPassword is kept so that
        // handleUpdatePassword can sign in with the new password.
        networkCalls.add(UpdatePassword.perform(password, fmpToken!!) { onUpdatePassword(this, it) })
    }

    override fun onSetPasswordBackClicked(useCase: PresentationController.UseCase) {
        popToBase.post()
    }

    /** Signs in with the number and [secret]: a password or a verified code's token. */
    private fun login(secret: String) {
        loading(true)
        networkCalls.add(
            Login.perform(phone = userPhoneNumber, countryId = userCountryID, password = secret, forModify = purpose == Purpose.Verify) {
                onLogin(true, this, ProfileController.LoginType.Phone, true, secret, it)
            }
        )
    }

    /** [secret] is what signed in; a code token that finds no account starts registration. */
    private fun handleLogin(rememberLogin: Boolean, loginType: ProfileController.LoginType, secret: String, result: Login) {
        loading(false)
        // Branch order matters. Say VerifyPhone gives otpToken T and login(T) is refused under
        // Purpose.Login: the name screen opens to register. A refused typed password, or T under
        // Purpose.Verify, falls to the next branch and posts passwordError.
        when {
            result.isSuccess() -> onSignedIn(result, loginType, result.modifyToken, rememberLogin = rememberLogin)
            result.incorrectCredentials && secret == otpToken && purpose == Purpose.Login ->
                presentationController.showName(PresentationController.UseCase.Phone, false)
            result.incorrectCredentials -> {
                error(R.string.error_title, R.string.error_check_and_try_again)
                passwordError.post()
            }
            else -> error(R.string.error_title, R.string.error_message)
        }
    }

    private fun handleSendOTPCode(result: SendOTPCode) {
        loading(false)
        // tooManyAttempts is tested before success, so it wins either way; a successful send posts
        // the code length to the code screen.
        if (result.tooManyAttempts) {
            tooManyCodeAttempts()
        } else if (result.isSuccess()) {
            otpLength.post(result.codeLength)
        } else {
            error(R.string.error_title, R.string.error_message)
        }
    }

    private fun handleVerifyPhone(result: VerifyPhone) {
        loading(false)
        if (result.isSuccess()) {
            // The verified code's token becomes the login secret. A rejected code posts only
            // validateCodeError, with no dialog.
            otpToken = result.payload?.content
            login(otpToken!!)
        } else {
            validateCodeError.post()
        }
    }

    private fun handleConfirmEmail(result: ConfirmEmail) {
        loading(false)
        if (!result.isSuccess()) {
            error(R.string.error_email_unique, R.string.error_check_and_try_again)
            emailError.post()
            return
        }
        // Loading shows again for the register call. That call needs the names from the name step,
        // the stored number and country, and the verified code token.
        loading(true)
        networkCalls.add(
            OTPRegister.perform(userFirstName!!, userLastName!!, userPhoneNumber!!, userCountryID!!, otpToken!!) { onOTPRegister(this, it) }
        )
    }

    private fun handleOTPRegister(result: OTPRegister) {
        loading(false)
        if (result.isSuccess()) {
            // A new account gets no modify token and is flagged as new.
            onSignedIn(result, ProfileController.LoginType.Phone, null, isNewAccount = true)
        } else {
            error(R.string.error_title, R.string.error_message)
        }
    }

    /** The new password is set: sign in with it. */
    private fun handleUpdatePassword(result: UpdatePassword) {
        loading(false)
        if (result.isSuccess()) {
            // Signs in with the password just set, using the stored number and country.
            login(userPassword!!)
        } else {
            error(R.string.error_title, R.string.error_message)
        }
    }

    companion object {
        /**
         * These static entry points are called by the request callbacks with the controller; each
         * forwards the reply to its handler. onLogin remembers the login only when rememberLogin
         * and allowAutoLogin are both true.
         */
        @JvmStatic
        fun onLogin(rememberLogin: Boolean, controller: PhoneController, loginType: ProfileController.LoginType, allowAutoLogin: Boolean, secret: String, result: Login): Any =
            controller.handleLogin(rememberLogin && allowAutoLogin, loginType, secret, result)

        @JvmStatic
        fun onConfirmEmail(controller: PhoneController, result: ConfirmEmail): Any = controller.handleConfirmEmail(result)

        @JvmStatic
        fun onSendForgotPasswordCodeEmail(controller: PhoneController, result: SendForgotPasswordCodeEmail): Any =
            controller.handleSendForgotPasswordCodeEmail(result)

        @JvmStatic
        fun onConfirmForgotPasswordCodeEmail(controller: PhoneController, result: ConfirmForgotPasswordCodeEmail): Any =
            controller.handleConfirmForgotPasswordCodeEmail(result)

        @JvmStatic
        fun onVerifyPhone(controller: PhoneController, result: VerifyPhone): Any = controller.handleVerifyPhone(result)

        @JvmStatic
        fun onOTPRegister(controller: PhoneController, result: OTPRegister): Any = controller.handleOTPRegister(result)

        @JvmStatic
        fun onUpdatePassword(controller: PhoneController, result: UpdatePassword): Any = controller.handleUpdatePassword(result)

        @JvmStatic
        fun onSendOTPCode(controller: PhoneController, result: SendOTPCode): Any = controller.handleSendOTPCode(result)
    }
}
