/*
 * Runs sign-in and registration by email as the screens report each step through the
 * action-controller interfaces. ConfirmEmail sorts the address into one of two paths. A new
 * address goes through the name, password and telephone screens; ConfirmTelephone then leads to
 * the captcha, whose token lets Register create the account. A known address signs in with Login.
 * On the forgotten-password path an email code is sent and confirmed, which stores fmpToken for
 * UpdatePassword, and the new password then signs in through onPasswordLoginConfirmed. Each
 * network call is added to networkCalls, and its reply comes back through a companion forwarder to
 * a private handler. The details entered are kept in the fields shared with BaseAuthController, so
 * each step depends on the earlier ones having filled them.
 */
package com.ralvirex.premiumapp3.services.registration

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.ConfirmEmail
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.ConfirmTelephone
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.UpdatePassword
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.registration.interfaces.ICaptchaActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IEmailActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPhoneActionController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.utils.post

/**
 * Sign-in by email. A known address goes to the password screen (with a forgotten-password code
 * by email); a new one registers: name, password, telephone, captcha, then Register.
 */
class EmailController(purpose: Purpose) : BaseAuthController(purpose),
    ICaptchaActionController,
    IEmailActionController,
    IPhoneActionController {

    /**
     * Set only in onEmailConfirmClicked, after the address is validated and trimmed. The code and
     * Register calls read it with !!, so they depend on that step having run first.
     */
    override var userEmail: String? = null
    override val emailError = SingleObserverConsumableLiveData<Unit>()
    override val telephoneError = SingleObserverConsumableLiveData<Unit>()

    /** The telephone is confirmed: the screen runs the captcha and calls onCaptchaResult. */
    override val captchaRequired = SingleObserverConsumableLiveData<Unit>()

    override val isDialingCode: Boolean
        get() = true

    fun onContinueWithEmailClicked() {
        presentationController.showEmail(PresentationController.UseCase.Email)
    }

    /**
     * The address is checked in its trimmed form, and the same trimmed value is stored, so
     * surrounding spaces never reach the server calls.
     */
    override fun onEmailConfirmClicked(useCase: PresentationController.UseCase, email: String?) {
        if (!ValidationUtility.isValidEmail(email?.trim())) {
            error(R.string.error_email, R.string.error_email_message)
            emailError.post()
            return
        }
        // The !! assumes that an address that passed validation is not null.
        userEmail = email!!.trim()

        // Verifying the signed-in user: the account exists, so only the password is asked.
        if (purpose == Purpose.Verify) {
            presentationController.showPasswordLogin(useCase)
            return
        }

        // loading(true) is switched off again in handleConfirmEmail, which gets the reply through
        // the companion's onConfirmEmail.
        loading(true)
        networkCalls.add(ConfirmEmail.perform(userEmail!!) { onConfirmEmail(this, it) })
    }

    override fun onEmailBackClicked(useCase: PresentationController.UseCase) {
        // Unlike the other back actions here, which pop one screen, this one leaves the whole
        // flow.
        popToBase.post()
    }

    /**
     * Under Verify, forModify asks the server for a modify token, and onSignedIn posts it instead
     * of logging in. Wrong credentials mark the password field; any other failure shows the
     * general error. handleUpdatePassword also calls this after a reset, passing the stored
     * userPassword.
     */
    override fun onPasswordLoginConfirmed(useCase: PresentationController.UseCase, password: String) {
        userPassword = password
        loading(true)
        networkCalls.add(
            Login.perform(email = userEmail, password = password, forModify = purpose == Purpose.Verify) { result ->
                loading(false)
                if (result.isSuccess()) {
                    // The reply's modifyToken is passed on; under Verify, onSignedIn falls back to
                    // result.token() when it is null.
                    onSignedIn(result, ProfileController.LoginType.Email, result.modifyToken)
                } else if (result.incorrectCredentials) {
                    error(R.string.error_title, R.string.error_check_and_try_again)
                    passwordError.post()
                } else {
                    error(R.string.error_title, R.string.error_message)
                }
            }
        )
    }

    override fun onForgotPasswordClicked() {
        // The code screen opened here always gets an email code in this flow, through sendOTPCode
        // and confirmOTPCode.
        presentationController.showValidateCode(PresentationController.UseCase.UserForgotPassword)
    }

    override fun onConfirmPasswordBackClicked() {
        presentationController.popBackStack()
    }

    /**
     * Every send here, first or repeated, is a forgotten-password code to userEmail.
     * handleSendForgotPasswordCodeEmail either posts the code length or ends the flow when there
     * are too many attempts.
     */
    override fun sendOTPCode(useCase: PresentationController.UseCase, retry: Boolean) {
        loading(true)
        networkCalls.add(SendForgotPasswordCodeEmail.perform(userEmail!!) { onSendForgotPasswordCodeEmail(this, it) })
    }

    override fun confirmOTPCode(code: String, useCase: PresentationController.UseCase) {
        // An empty code is ignored: no call is made and no error is shown.
        if (code.isEmpty()) return
        loading(true)
        networkCalls.add(ConfirmForgotPasswordCodeEmail.perform(userEmail!!, code) { onConfirmForgotPasswordCodeEmail(this, it) })
    }

    /**
     * One stored resend deadline serves every use case, because the email code is the only code in
     * this flow.
     */
    override fun getTimeout(useCase: PresentationController.UseCase): Long? = emailTimeoutTime

    /**
     * The screen hands back its resend deadline when it closes, so getTimeout can return it when
     * the code screen opens again.
     */
    override fun onValidationBackClicked(useCase: PresentationController.UseCase, timeoutTime: Long?) {
        emailTimeoutTime = timeoutTime
        presentationController.popBackStack()
    }

    /**
     * Same as going back: the deadline is kept and one screen is popped.
     */
    override fun usePasswordLogin(useCase: PresentationController.UseCase, timeoutTime: Long?) {
        emailTimeoutTime = timeoutTime
        presentationController.popBackStack()
    }

    override fun onUseEmailClicked() {
        presentationController.popBackStack()
    }

    /** Forgotten password: sets the new one with the code's token. Registration: keeps it and asks for the telephone. */
    override fun onSetPasswordConfirmed(password: String, useCase: PresentationController.UseCase) {
        userPassword = password
        // The fmpToken!! needs handleConfirmForgotPasswordCodeEmail to have stored a token. The
        // password is kept so handleUpdatePassword can sign in with it.
        if (useCase == PresentationController.UseCase.UserForgotPassword) {
            loading(true)
            networkCalls.add(UpdatePassword.perform(password, fmpToken!!) { onUpdatePassword(this, it) })
        } else {
            // Registration: the password waits in userPassword until Register sends it.
            presentationController.showTelephone(PresentationController.UseCase.Email)
        }
    }

    override fun onSetPasswordBackClicked(useCase: PresentationController.UseCase) {
        presentationController.popBackStack()
    }

    override fun onNameConfirmed(firstName: String?, lastName: String?) {
        // validateNames stores the trimmed names in userFirstName and userLastName, which Register
        // reads later.
        if (validateNames(firstName, lastName)) {
            presentationController.showSetPassword(PresentationController.UseCase.Email)
        }
    }

    override fun onNameBackClicked() {
        presentationController.popBackStack()
    }

    override fun onConfirmTelephoneClicked(telephone: String?) {
        val trimmedTelephone = telephone?.trim()
        if (!ValidationUtility.isTelephoneNumber(trimmedTelephone)) {
            error(R.string.error_mobile, R.string.error_check_and_try_again)
            telephoneError.post()
            return
        }
        // Only the number without its dial code is stored. userPhoneNumber then joins it with the
        // dial code of userCountryID, which falls back to the default country when none was
        // picked.
        userPhoneNumberWithoutDialCode = trimmedTelephone
        loading(true)
        // handleConfirmTelephone either asks for the captcha or marks the number as already in
        // use.
        networkCalls.add(ConfirmTelephone.perform(userPhoneNumber!!, userCountryID!!) { onConfirmTelephone(this, it) })
    }

    override fun onTelephoneBackClicked() {
        presentationController.popBackStack()
    }

    override fun onCaptchaResult(captchaToken: String?) {
        // With no captcha token, the general error is shown and the server is not called.
        if (captchaToken == null) {
            error(R.string.error_title, R.string.error_message)
            return
        }
        // Register reads every earlier step's field with !!, so it assumes the email, name,
        // password and telephone steps all ran in this controller.
        loading(true)
        networkCalls.add(
            Register.perform(userFirstName!!, userLastName!!, userEmail!!, userPhoneNumber!!, userCountryID!!, userPassword!!, captchaToken) { onRegister(this, it) }
        )
    }

    private fun handleConfirmEmail(result: ConfirmEmail) {
        loading(false)
        // The address can register: a new account. Otherwise it is known: sign in by password.
        if (result.isSuccess()) {
            presentationController.showName(PresentationController.UseCase.Email, false)
        } else {
            presentationController.showPasswordLogin(PresentationController.UseCase.Email)
        }
    }

    /** The new password is set: sign in with it. */
    private fun handleUpdatePassword(result: UpdatePassword) {
        loading(false)
        if (result.isSuccess()) {
            // Login uses userEmail, so the sign-in goes to the same account the reset code was
            // sent to.
            onPasswordLoginConfirmed(PresentationController.UseCase.Email, userPassword!!)
        } else {
            error(R.string.error_title, R.string.error_message)
        }
    }

    private fun handleConfirmTelephone(result: ConfirmTelephone) {
        loading(false)
        if (result.isSuccess()) {
            captchaRequired.post()
        } else {
            // Every failure of ConfirmTelephone is shown as the number being already in use.
            error(R.string.error_mobile_unique, R.string.error_check_and_try_again)
            telephoneError.post()
        }
    }

    private fun handleRegister(result: Register) {
        loading(false)
        when {
            // Success is checked before tooManyAttempts. isNewAccount makes onSignedIn send the
            // user on to add a payment card instead of going home.
            result.isSuccess() -> onSignedIn(result, ProfileController.LoginType.Email, null, isNewAccount = true)
            result.tooManyAttempts -> tooManyCodeAttempts()
            else -> error(R.string.error_title, R.string.error_message)
        }
    }

    /**
     * The network callbacks call these static forwarders with this controller, and each forwarder
     * only hands the reply to its private handler.
     */
    companion object {
        @JvmStatic
        fun onConfirmEmail(controller: EmailController, result: ConfirmEmail): Any = controller.handleConfirmEmail(result)

        @JvmStatic
        fun onSendForgotPasswordCodeEmail(controller: EmailController, result: SendForgotPasswordCodeEmail): Any =
            controller.handleSendForgotPasswordCodeEmail(result)

        @JvmStatic
        fun onRegister(controller: EmailController, result: Register): Any = controller.handleRegister(result)

        @JvmStatic
        fun onUpdatePassword(controller: EmailController, result: UpdatePassword): Any = controller.handleUpdatePassword(result)

        @JvmStatic
        fun onConfirmTelephone(controller: EmailController, result: ConfirmTelephone): Any = controller.handleConfirmTelephone(result)

        @JvmStatic
        fun onConfirmForgotPasswordCodeEmail(controller: EmailController, result: ConfirmForgotPasswordCodeEmail): Any =
            controller.handleConfirmForgotPasswordCodeEmail(result)
    }
}
