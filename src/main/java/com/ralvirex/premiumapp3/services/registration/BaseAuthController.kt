package com.ralvirex.premiumapp3.services.registration

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BaseController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.services.registration.interfaces.ICountryActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.INameActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPasswordActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.ISetPasswordActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IValidationActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import org.greenrobot.eventbus.Subscribe

/**
 * What the sign-in controllers (email, phone, provider) and the profile-change controller share:
 * the details entered so far, the tokens the server hands out and the screens' live data.
 * With [Purpose.Login] a successful sign-in logs the user in; with [Purpose.Verify] it only
 * proves who the user is and hands the server's modify token to [modifyToken].
 */
abstract class BaseAuthController(val purpose: Purpose) : BaseController(),
    ICountryActionController,
    INameActionController,
    IPasswordActionController,
    ISetPasswordActionController,
    IValidationActionController {

    enum class Purpose { Login, Verify }

    /** Falls back to defaultCountryID while empty. */
    override var userCountryID: String? = null
        get() {
            if (field.isNullOrEmpty()) field = defaultCountryID
            return field
        }

    open var userPhoneNumberWithoutDialCode: String? = null

    /** The international number made of the country's dial code and the number entered. */
    val userPhoneNumber: String?
        get() = FormatUtility.createInternationalPhoneNumber(userCountryID, userPhoneNumberWithoutDialCode)

    override var userFirstName: String? = null
    override var userLastName: String? = null
    var userPassword: String? = null

    /** Forgot-my-password token from a confirmed email code; lets UpdatePassword set a new one. */
    var fmpToken: String? = null

    /** Token from a confirmed phone code. */
    var otpToken: String? = null

    /** When the resend waits of the email and the phone code end (ms), kept across screens. */
    var emailTimeoutTime: Long? = null
    var phoneTimeoutTime: Long? = null

    /** The server's modify token, posted when a [Purpose.Verify] sign-in succeeds. */
    val modifyToken = SingleObserverConsumableLiveData<String>()

    /** Asks whoever started this flow to return to its first screen. */
    val popToBase = SingleObserverConsumableLiveData<Unit>()

    override val otpLength = SingleObserverConsumableLiveData<Int?>()
    override val validateCodeError = SingleObserverConsumableLiveData<Unit>()
    override val passwordError = SingleObserverConsumableLiveData<Unit>()
    override val setFirstNameErrorLiveData = SingleObserverConsumableLiveData<String?>()
    override val setLastNameErrorLiveData = SingleObserverConsumableLiveData<String?>()
    override val countryCodesReady = SingleObserverConsumableLiveData<Unit>()

    override val flowName: () -> AnalyticsController.FLOW = {
        if (purpose == Purpose.Verify) AnalyticsController.FLOW.UPDATE_PROFILE else AnalyticsController.FLOW.LOGIN
    }

    @Subscribe
    fun handle(event: EVENT_COUNTRY_CODES_READY) {
        countryCodesReady.post()
    }

    /**
     * A sign-in reply of [type]. Verify: posts the modify token. Login: stores the session token
     * (and, with [rememberLogin], how the user signed in), closes the sign-in scopes and starts the
     * app's services; a new account goes on to add a payment card.
     */
    protected fun onSignedIn(result: LoginCheck, type: ProfileController.LoginType, modifyToken: String?, isNewAccount: Boolean = false, rememberLogin: Boolean = true) {
        if (result.isVersionOutOfDate) {
            presentationController.showVersionUpdateFragment()
            return
        }

        if (purpose == Purpose.Verify) {
            val token = modifyToken ?: result.token()
            if (token == null) {
                error(R.string.error_title, R.string.error_message)
            } else {
                this.modifyToken.post(token)
            }
            return
        }

        PreferencesController.autoLoginToken = result.token() ?: ""
        if (rememberLogin) {
            val profile = result.profile()
            PreferencesController.previousLoginDetails = PreferencesController.LoginDetails(
                type = type,
                countryId = profile?.countryId ?: userCountryID,
                phoneNumber = profile?.telephone ?: userPhoneNumber,
                phoneNumberNoDialCode = userPhoneNumberWithoutDialCode,
                email = profile?.email
            )
        }

        Bootstrap.close(*Bootstrap.LOGIN_SCOPES)
        EVENT_INITIALISE()
        if (isNewAccount) {
            ProfileController.showRegisterCard()
        } else {
            presentationController.popToHomeFragment()
            if (result.termsUpdated()) presentationController.showTermsUpdateDialog()
        }
    }

    /** The forgotten-password code was sent (its length is posted), refused, or sent too often. */
    protected fun handleSendForgotPasswordCodeEmail(result: SendForgotPasswordCodeEmail) {
        loading(false)
        when {
            result.tooManyAttempts -> tooManyCodeAttempts()
            result.isSuccess() -> otpLength.post(result.codeLength)
            else -> error(R.string.error_title, R.string.error_message)
        }
    }

    /** The forgotten-password code was confirmed: its token lets the user set a new password. */
    protected fun handleConfirmForgotPasswordCodeEmail(result: ConfirmForgotPasswordCodeEmail) {
        loading(false)
        when {
            result.tooManyAttempts -> tooManyCodeAttempts()
            result.isSuccess() -> {
                fmpToken = result.fmpToken
                presentationController.showSetPassword(PresentationController.UseCase.UserForgotPassword)
            }
            else -> validateCodeError.post()
        }
    }

    /** The server refused more codes: the flow starts again. */
    protected fun tooManyCodeAttempts() {
        otpToken = null
        error(R.string.error_title, R.string.too_many_attmepts)
        popToBase.post()
    }

    /** Checks both names; on failure shows the error and marks the empty field(s). */
    protected fun validateNames(firstName: String?, lastName: String?): Boolean {
        val isFirstNameEmpty = firstName.isNullOrBlank()
        val isLastNameEmpty = lastName.isNullOrBlank()
        if (isFirstNameEmpty || isLastNameEmpty) {
            error(R.string.error_no_name, R.string.error_check_and_try_again)
            setFirstNameErrorLiveData.post(if (isFirstNameEmpty) ApplicationInstance.getString(R.string.name_first_error) else null)
            setLastNameErrorLiveData.post(if (isLastNameEmpty) ApplicationInstance.getString(R.string.name_last_error) else null)
            return false
        }
        userFirstName = firstName!!.trim()
        userLastName = lastName!!.trim()
        return true
    }
}
