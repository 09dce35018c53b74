/*
 * Runs the signed-in user's profile changes: a new name, email, password or phone number, or
 * deleting the account. verifyUser records the requested ChangeType and re-authenticates through
 * the OAuth, phone or email sub-controller. Each of these reports a modify token through an
 * observer, and onTokenReceived then opens the edit screen for that change, or deletes the account
 * directly. Confirming an edit validates the input and sends SaveProfile or ChangePassword with
 * that token. Success updates ProfileController and the stored login details, then closes the
 * scopes; failure reopens the edit screen via popToChange. A forgot-password branch uses an
 * emailed code and its fmpToken instead.
 */
package com.ralvirex.premiumapp3.services.userprofile

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.ChangePassword
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.ConfirmOTPCode
import com.ralvirex.premiumapp3.feed.DeleteProfile
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.SendOTPCode
import com.ralvirex.premiumapp3.feed.UpdatePassword
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.registration.BaseAuthController
import com.ralvirex.premiumapp3.services.registration.EmailController
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.registration.PhoneController
import com.ralvirex.premiumapp3.services.registration.interfaces.IEmailActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPhoneActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IAreYouSureActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IDeleteAccountActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IReasonActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IUpdateActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IVerifyActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.utils.post
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback

class UpdateProfileController : BaseAuthController(Purpose.Verify),
    IVerifyActionController,
    IEmailActionController,
    IPhoneActionController,
    IDeleteAccountActionController,
    IReasonActionController,
    IAreYouSureActionController,
    IUpdateActionController {

	/**
	 * This determines which change (of 5) the user wants to make.
	 */
	enum class ChangeType { Name, Email, Password, Phone, Delete }

	/**
	 * Set by every entry point before any network call. onTokenReceived and popToChange read it,
	 * so reaching them before it is assigned throws the lateinit access exception.
	 */
	private lateinit var changeType : ChangeType

	/**
	 * These four start from the profile as it stands when the controller is built. The confirm
	 * handlers overwrite them with the edited values that the save calls send.
	 */
	override var userFirstName: String? = ProfileController.firstName
	override var userLastName: String? = ProfileController.lastName
	override var userEmail: String? = ProfileController.userName
	override var userPhoneNumberWithoutDialCode: String? = ProfileController.telephoneWithoutDialCode

	/**
	 * Filled by onReasonClicked and sent with DeleteProfile; it becomes an empty string if the
	 * user never reached the reason screen.
	 */
	private var userReasonForLeaving: String? = null

	/**
	 * Fixed to true for every change flow.
	 */
	override val isDialingCode: Boolean get() {
		return true
	}

	/**
	 * Both are posted only when validation fails, alongside the error dialog, so the input screen
	 * can mark the field.
	 */
	override val telephoneError = SingleObserverConsumableLiveData<Unit>()
	override val emailError = SingleObserverConsumableLiveData<Unit>()

	override fun onLoginClicked(
		type: OAuthController.OAuthTypes,
		contextProvider: ContextProvider,
		resultLauncher: ActivityResultLauncher<Intent>?
	) {
		// The observers are attached before the login starts, so the token or pop signal it
		// produces reaches onModifyTokenChanged or onPopToBaseSignalled.
		oAuthController.modifyToken.observeForever(modifyTokenObserver, true)
		oAuthController.popToBase.observeForever(popToBaseObserver, true)
		oAuthController.onLoginClicked(type, contextProvider, resultLauncher)
	}

	override fun onPasswordLoginClicked() {
		emailController.modifyToken.observeForever(modifyTokenObserver, true)
		emailController.popToBase.observeForever(popToBaseObserver, true)
		// Re-verifies against the email already on the profile; a null ProfileController.userName
		// throws here.
		emailController.onEmailConfirmClicked(PresentationController.UseCase.Email, ProfileController.userName!!)
	}

	override fun onPhoneLoginClicked() {
		phoneController.modifyToken.observeForever(modifyTokenObserver, true)
		phoneController.popToBase.observeForever(popToBaseObserver, true)
		// Re-verification uses the stored country and number; either being null throws.
		phoneController.onContinueWithPhoneClicked(ProfileController.countryId!!, ProfileController.telephoneWithoutDialCode!!)
	}

	override fun onActivityResult(activityResult: ActivityResult?) {
		// Only the OAuth controller consumes activity results, since only its login launches an
		// external activity.
		oAuthController.onActivityResult(activityResult)
	}

	override fun onEmailConfirmClicked(useCase: PresentationController.UseCase, email: String?) {
		// Rejects a malformed address, then one equal to the current user name, before anything is
		// stored. For example, entering the current address shows error_email_current and posts
		// emailError.
		if (!ValidationUtility.isValidEmail(email)) {
			error(R.string.error_email, R.string.error_email_message)
			emailError.post()
			return
		}
		if (email == ProfileController.userName) {
			error(R.string.error_email_current, R.string.error_check_and_try_again)
			emailError.post()
			return
		}

		changeType = ChangeType.Email
		userEmail = email!!.trim()
		// The modify token was already obtained during verification, so the email is saved
		// straight away without another code step.
		saveEmail()
	}

	override fun onConfirmPasswordBackClicked() {
		// no-op
	}

	override fun onSetPasswordBackClicked(useCase: PresentationController.UseCase) {
		popToUserProfile()
	}

	override fun onSetPasswordConfirmed(password: String, useCase: PresentationController.UseCase) {
		// Forgot-password reaches here with the fmpToken from confirmEmailOTP and calls
		// UpdatePassword. Any other use case is a normal password change that uses the modify
		// token.
		if (useCase == PresentationController.UseCase.UserForgotPassword) {
			loading(true)
			networkCalls.add(
				UpdatePassword.perform(password, fmpToken!!) {onSetPasswordResult(it)}
			)
		} else {
			changeType = ChangeType.Password
			userPassword = password
			savePassword()
		}
	}

	private fun onSetPasswordResult(result: UpdatePassword) {
		loading(false)

		if (result.isSuccess) {
			popToUserProfile()
		} else {
			error(R.string.error_title, R.string.error_message)
		}
	}

	override fun onPasswordLoginConfirmed(useCase: PresentationController.UseCase, password: String) {
		// no-op
	}

	override fun onForgotPasswordClicked() {
		// Opens the code screen in the email use case; its send and confirm calls route to the
		// email OTP methods below.
		presentationController.showValidateCode(PresentationController.UseCase.UserForgotPassword)
	}

	override fun getTimeout(useCase: PresentationController.UseCase): Long? {
		// The forgot-password code runs on the email timer and every other code runs on the phone
		// timer. onValidationBackClicked stores these values, so reopening the screen gets them
		// back.
		return if (useCase == PresentationController.UseCase.UserForgotPassword) {
			emailTimeoutTime
		} else {
			phoneTimeoutTime
		}
	}

	override fun onValidationBackClicked(useCase: PresentationController.UseCase, timeoutTime: Long?) {
		if (useCase == PresentationController.UseCase.UserForgotPassword) {
			// Leaving the email code screen abandons the forgot-password branch entirely. Leaving
			// the phone code screen only steps back one screen to the number entry.
			emailTimeoutTime = timeoutTime
			popToUserProfile()
		} else {
			phoneTimeoutTime = timeoutTime
			presentationController.popBackStack()
		}
	}

	/**
	 * UserForgotPassword means an emailed code; every other use case here is the phone change.
	 */
	override fun confirmOTPCode(code: String, useCase: PresentationController.UseCase) {
		if (useCase == PresentationController.UseCase.UserForgotPassword) {
			confirmEmailOTP(code)
		} else {
			confirmPhoneOTP(code)
		}
	}

	/**
	 * The retry flag is ignored; a resend issues the same request as the first send.
	 */
	override fun sendOTPCode(useCase: PresentationController.UseCase, retry: Boolean) {
		if (useCase == PresentationController.UseCase.UserForgotPassword) {
			sendEmailOTP()
		} else {
			sendPhoneOTP()
		}
	}

	override fun usePasswordLogin(useCase: PresentationController.UseCase, timeoutTime: Long?) {
		// Not implemented.
	}

	override fun onUseEmailClicked() {
		// Not implemented.
	}

	override fun onConfirmTelephoneClicked(telephone: String?) {
		val trimmedTelephone = telephone?.trim()
		if (!ValidationUtility.isTelephoneNumber(trimmedTelephone)) {
			error(R.string.error_mobile, R.string.error_check_and_try_again)
			telephoneError.post()
			return
		}
		// The trimmed number is formatted with the selected country and compared with the stored
		// international number, so re-entering the current number is rejected.
		if (FormatUtility.createInternationalPhoneNumber(userCountryID, trimmedTelephone) == ProfileController.telephone) {
			error(R.string.error_mobile_current, R.string.error_check_and_try_again)
			telephoneError.post()
			return
		}

		changeType = ChangeType.Phone
		userPhoneNumberWithoutDialCode = trimmedTelephone
		// When phone sign-in is enabled, the new number is confirmed by an OTP first, and
		// savePhone runs from onConfirmPhoneOtpResult. Otherwise it is saved directly.
		if (settingsController.isPhoneSignInEnabled()) {
			presentationController.showValidateCode(PresentationController.UseCase.ChangePhone)
		} else {
			savePhone()
		}
	}

	override fun onTelephoneBackClicked() {
		popToUserProfile()
	}

	override fun onNameBackClicked() {
		popToUserProfile()
	}

	override fun onNameConfirmed(firstName: String?, lastName: String?) {
		// Only a real change is validated and saved; identical names show error_name_current and
		// flag both fields. A blank side posts an empty string to flag its field, and the other
		// side posts null to clear it. For example, "Ann" and " " post null for the first name and
		// "" for the last.
		if (ProfileController.firstName != firstName || ProfileController.lastName != lastName) {
			val isFirstNameNullOrEmpty = firstName.isNullOrBlank()
			val isLastNameNullOrEmpty = lastName.isNullOrBlank()
			if (isFirstNameNullOrEmpty || isLastNameNullOrEmpty) {
				error(R.string.error_no_name, R.string.error_check_and_try_again)
				setFirstNameErrorLiveData.post(if (isFirstNameNullOrEmpty) "" else null)
				setLastNameErrorLiveData.post(if (isLastNameNullOrEmpty) "" else null)
				return
			}

			changeType = ChangeType.Name
			userFirstName = firstName
			userLastName = lastName
			saveName()
		} else {
			error(R.string.error_name_current, R.string.error_check_and_try_again)
			setFirstNameErrorLiveData.post("")
			setLastNameErrorLiveData.post("")
		}
	}

	override fun onDeleteAccountBackClicked() {
		popToUserProfile()
	}

	override fun onDeleteAccountClicked() {
		// Deletion runs reason screen, then are-you-sure screen, then verifyUser(Delete), and
		// finally deleteProfile once the token arrives.
		presentationController.showReasonForLeaving()
	}

	override fun onDeleteCancelClicked() {
		popToUserProfile()
	}

	override fun onAreYouSureBackClicked() {
		presentationController.popBackStack()
	}

	override fun onAreYouSureClicked() {
		verifyUser(ChangeType.Delete)
	}

	override fun verifyUser(type: ChangeType) {
		changeType = type
		// Verification uses the first method that applies, in this order: any OAuth provider shows
		// the verify screen, then phone, then email and password. A user with both Google and
		// phone enabled therefore verifies with Google.
		if (ProfileController.appleEnabled || ProfileController.facebookEnabled || ProfileController.googleEnabled) {
			presentationController.showVerify()
		} else if (ProfileController.phoneEnabled) {
			onPhoneLoginClicked()
		} else {
			onPasswordLoginClicked()
		}
	}

	override fun onReasonBackClicked() {
		presentationController.popBackStack()
	}

	override fun onReasonClicked(reasons: String) {
		userReasonForLeaving = reasons
		presentationController.showAreYouSure()
	}

	override fun onEmailBackClicked(useCase: PresentationController.UseCase) {
		popToUserProfile()
	}

	private fun sendPhoneOTP() {
		loading(true)
		// Registered in networkCalls, the base class's list of pending requests; the result comes
		// back through onSendPhoneOtpResult.
		networkCalls.add(
			SendOTPCode.perform(userPhoneNumber, userCountryID!!) {onSendPhoneOtpResult(it)}
		)
	}

	private fun onSendPhoneOtpResult(result: SendOTPCode) {
		loading(false)

		// A too-many-attempts result wins over success and ends the flow. A success posts the code
		// length so the screen can size its input.
		if (result.tooManyAttempts) {
			tooManyAttempts()
		} else if (result.isSuccess) {
			otpLength.post(result.codeLength)
		} else {
			error(R.string.error_title, R.string.error_message)
		}
	}

	private fun sendEmailOTP() {
		loading(true)
		networkCalls.add(
			SendForgotPasswordCodeEmail.perform(userEmail!!) {onSendEmailOtpResult(it)}
		)
	}

	private fun onSendEmailOtpResult(result: SendForgotPasswordCodeEmail) {
		loading(false)

		if (result.tooManyAttempts) {
			tooManyAttempts()
		} else if (result.isSuccess) {
			// A missing code length falls back to 64.
			otpLength.postValue(result.codeLength ?: 64)
		} else {
			error(R.string.error_title, R.string.error_message)
		}
	}

	private fun confirmPhoneOTP(code: String) {
		// An empty code sends no request and shows no loading state.
		if (code.isEmpty()) {
			return
		}

		loading(true)
		networkCalls.add(
			ConfirmOTPCode.perform(userPhoneNumber, userCountryID!!, code) { onConfirmPhoneOtpResult(it) }
		)
	}

	private fun onConfirmPhoneOtpResult(result: ConfirmOTPCode) {
		loading(false)

		// The checks run in order, and only the first true flag is acted on.
		if (result.tooManyAttempts) {
			tooManyAttempts()
		} else if (result.isSuccess) {
			error(R.string.error_title, R.string.error_message)
		} else if (result.verificationNeededWarning) {
			error(R.string.error_title, R.string.error_message)
		} else if (result.noAccountWarning) {
			// The token from this result is stored for savePhone, which sends it as emailToken
			// together with the new number.
			otpToken = result.otpToken
			savePhone()
		} else {
			validateCodeError.post()
		}
	}

	private fun confirmEmailOTP(code: String) {
		loading(true)
		networkCalls.add(
			ConfirmForgotPasswordCodeEmail.perform(userEmail!!, code) {onConfirmEmailOtpResult(it)}
		)
	}

	private fun onConfirmEmailOtpResult(result: ConfirmForgotPasswordCodeEmail) {
		loading(false)

		if (result.tooManyAttempts) {
			tooManyAttempts()
		} else if (result.isSuccess) {
			// The fmpToken is kept for UpdatePassword, which onSetPasswordConfirmed calls once the
			// new password is entered.
			fmpToken = result.fmpToken
			presentationController.showSetPassword(PresentationController.UseCase.UserForgotPassword)
		} else {
			validateCodeError.post()
		}
	}

	private fun deleteProfile(token: String) {
		loading(true)
		// The token comes straight from onTokenReceived rather than from modifyToken. A null
		// reason is sent as an empty string.
		DeleteProfile.perform(token, userReasonForLeaving ?: "") {onDeleteProfileResult(it)}
	}

	private fun onDeleteProfileResult(event: DeleteProfile) {
		loading(false)

		if (event.isSuccess) {
			// After deletion, the remembered login details and stored credentials are cleared
			// before the scopes close.
			PreferencesController.previousLoginDetails = null
			PreferencesController.autoLoginToken = ""
			PreferencesController.legacyLoginUserName = ""
			PreferencesController.legacyLoginPassword = ""
			presentationController.showAccountDeletedDialog()
			Bootstrap.close(Bootstrap.UPDATE_PROFILE_SCOPE, *Bootstrap.LOGIN_SCOPES)
		} else {
			// The message is chosen in this order: active booking, then the server's detail text
			// if flagged and present, then the generic delete error.
			val message = if (event.hasActiveBooking) {
				ApplicationInstance.context.getString(R.string.error_active_booking)
			} else if (event.showErrorFromServer) {
				event.payload.info?.details ?: ApplicationInstance.context.getString(R.string.error_delete_account)
			} else {
				ApplicationInstance.context.getString(R.string.error_delete_account)
			}
			val title = ApplicationInstance.context.getString(R.string.error_title)
			error(title, message)
			popToChange()
		}
	}

	private fun savePassword() {
		// Both the MD5 digest and the plain password are sent. Any of the three values being null
		// shows an error and reopens the password screen without a request.
		val passwordMD5 = FormatUtility.getMD5String(userPassword)
		val password = userPassword
		val token = modifyToken.value

		if (password == null || passwordMD5 == null || token == null) {
			error(R.string.error_title, R.string.error_message)
			popToChange()

		} else {
			loading(true)
			ChangePassword.perform(passwordMD5, password, token) {onSavePasswordResult(it)}
		}
	}

	private fun onSavePasswordResult(result: ChangePassword) {
		loading(false)

		if (!result.isSuccess) {
			error(R.string.error_title, R.string.error_message)
			popToChange()
		} else {
			// ProfileController is told that a password now exists before returning to the
			// profile.
			ProfileController.passwordAdded()
			popToUserProfile()
		}
	}

	private fun saveEmail() {
		loading(true)
		val modifyToken = this.modifyToken.value
		SaveProfile.perform(email = userEmail, modifyToken = modifyToken) {onSaveEmailResult(it)}
	}

	private fun onSaveEmailResult(profile: SaveProfile) {
		loading(false)

		if (!profile.isSuccess) {
			if (profile.isEmailInUse) {
				error(R.string.error_email_unique, R.string.error_check_and_try_again)
			} else {
				error(R.string.error_title, R.string.error_message)
			}
			popToChange()
		} else {
			// The remembered login is changed only if it was an email login. It is reassigned
			// after being changed so the property's setter receives the updated object.
			PreferencesController.previousLoginDetails?.apply {
				if (type == ProfileController.LoginType.Email) {
					email = userEmail
					PreferencesController.previousLoginDetails = this
				}
			}
			ProfileController.updateProfile(profile)
			popToUserProfile()
		}
	}

	private fun savePhone() {
		loading(true)
		val modifyToken = this.modifyToken.value
		// otpToken is non-null only when the number was confirmed by a code, and it is null when
		// phone sign-in is disabled.
		SaveProfile.perform(phone = userPhoneNumber, countryId = userCountryID, emailToken = otpToken, modifyToken = modifyToken) {onSavePhoneResult(it)}
	}

	private fun onSavePhoneResult(profile: SaveProfile) {
		loading(false)

		if (!profile.isSuccess) {
			if (profile.isPhoneInUse) {
				error(R.string.error_mobile_unique, R.string.error_check_and_try_again)
			} else {
				error(R.string.error_title, R.string.error_message)
			}
			popToChange()
		} else {
			// Only a remembered phone login is rewritten, with the new country and both number
			// forms.
			PreferencesController.previousLoginDetails?.apply {
				if (type == ProfileController.LoginType.Phone) {
					countryId = userCountryID
					phoneNumber = userPhoneNumber
					phoneNumberNoDialCode = userPhoneNumberWithoutDialCode
					PreferencesController.previousLoginDetails = this
				}
			}
			ProfileController.updateProfile(profile)
			popToUserProfile()
		}
	}

	private fun saveName() {
		loading(true)
		val modifyToken = this.modifyToken.value
		SaveProfile.perform(firstName = userFirstName, lastName = userLastName, modifyToken = modifyToken) { onSaveNameResult(it) }
	}

	private fun onSaveNameResult(profile: SaveProfile) {
		loading(false)

		if (profile.isSuccess) {
			ProfileController.updateProfile(profile)
			popToUserProfile()
		} else {
			error(R.string.error_title, R.string.error_message)
			popToChange()
		}
	}

	private fun tooManyAttempts() {
		// The OTP token is dropped so a later save cannot reuse it. The user is then returned to
		// the profile screen.
		otpToken = null
		error(R.string.error_title, R.string.too_many_attmepts)
		popToUserProfile()
	}

	/**
	 * The three sub-controllers share the two observer instances, so both are removed from each
	 * one when the scope closes. After that, the sub-controllers stop calling into this
	 * controller.
	 */
	override fun onScopeClose(scope: Scope) {
		super.onScopeClose(scope)
		phoneController.modifyToken.removeObserver(modifyTokenObserver)
		emailController.modifyToken.removeObserver(modifyTokenObserver)
		oAuthController.modifyToken.removeObserver(modifyTokenObserver)
		phoneController.popToBase.removeObserver(popToBaseObserver)
		emailController.popToBase.removeObserver(popToBaseObserver)
		oAuthController.popToBase.removeObserver(popToBaseObserver)
	}

	private fun onModifyTokenChanged(token: String)
	{
		onTokenReceived(token)
	}

	private fun onTokenReceived(token: String) {
		// The token is posted first so later saves can read it from modifyToken. The when then
		// covers every ChangeType, and only Delete acts without showing another screen.
		this.modifyToken.post(token)

		when (changeType) {
			ChangeType.Name -> presentationController.showName(PresentationController.UseCase.ChangeName, true)
			ChangeType.Email -> presentationController.showEmail(PresentationController.UseCase.ChangeEmail)
			ChangeType.Password -> presentationController.showSetPassword(PresentationController.UseCase.ChangePassword)
			ChangeType.Phone -> presentationController.showTelephone(PresentationController.UseCase.ChangePhone)
			ChangeType.Delete -> deleteProfile(token)
		}
	}

	private fun popToUserProfile() {
		// Closes this controller's scope and the login scopes, then pops back to the entry named
		// UserProfileFragment.
		Bootstrap.close(Bootstrap.UPDATE_PROFILE_SCOPE, *Bootstrap.LOGIN_SCOPES)
		presentationController.popBackStack("UserProfileFragment")
	}

	private fun popToChange() {
		// Clears everything back to the profile screen first, then reopens the screen for
		// changeType, so a retry starts from a fresh stack. A failed delete reopens the
		// are-you-sure confirmation.
		popToUserProfile()
		when (changeType) {
			ChangeType.Name -> presentationController.showName(PresentationController.UseCase.ChangeName, true)
			ChangeType.Email -> presentationController.showEmail(PresentationController.UseCase.ChangeEmail)
			ChangeType.Password -> presentationController.showSetPassword(PresentationController.UseCase.ChangePassword)
			ChangeType.Phone -> presentationController.showTelephone(PresentationController.UseCase.ChangePhone)
			ChangeType.Delete-> presentationController.showAreYouSure()
		}
	}

	/**** INTERNAL CONTROLLERS *****/

	private fun onPopToBaseSignalled(signal: Unit)
	{
		// A pop signal from any sub-controller sends the user back to the current change screen.
		popToChange()
	}

	// Each controller is resolved from its scope and registered once for scope callbacks.
	private val phoneController: PhoneController by lazy {
		val scope = Bootstrap.getScope(Bootstrap.PHONE_SCOPE)
		// The sub-controller is built with the same Purpose.Verify that this class passes to its
		// base.
		val controller = scope.get<PhoneController>(null) { parametersOf(Purpose.Verify) }
		// The flag is stored on the controller itself, so the same instance is never registered
		// twice with its scope.
		if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
			controller.isCallbackRegistered = true
			scope.registerCallback(controller as ScopeCallback)
		}
		controller
	}

	private val emailController: EmailController by lazy {
		val scope = Bootstrap.getScope(Bootstrap.EMAIL_SCOPE)
		val controller = scope.get<EmailController>(null) { parametersOf(Purpose.Verify) }
		if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
			controller.isCallbackRegistered = true
			scope.registerCallback(controller as ScopeCallback)
		}
		controller
	}

	private val oAuthController: OAuthController by lazy {
		val scope = Bootstrap.getScope(Bootstrap.OAUTH_SCOPE)
		val controller = scope.get<OAuthController>(null) { parametersOf(Purpose.Verify) }
		if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
			controller.isCallbackRegistered = true
			scope.registerCallback(controller as ScopeCallback)
		}
		controller
	}

	/**
	 * These are held as fields so onScopeClose removes the very instances that were attached; a
	 * new lambda would not match them.
	 */
	private val modifyTokenObserver = Observer<String> { token -> onModifyTokenChanged(token) }
	private val popToBaseObserver = Observer<Unit> { signal -> onPopToBaseSignalled(signal) }

	/**
	 * Tags analytics events from this controller with the update-profile flow.
	 */
	override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.UPDATE_PROFILE }

	// The feed handlers and observers above, as statics for UpdateProfileDispatcher/UpdateProfileObserver.
	companion object {
		/**
		 * Each wrapper forwards to the private handler of the given instance and returns its Unit
		 * result as Any.
		 */
		@JvmStatic fun onSavePasswordResult(c: UpdateProfileController, r: ChangePassword): Any = c.onSavePasswordResult(r)
		@JvmStatic fun onSavePhoneResult(c: UpdateProfileController, r: SaveProfile): Any = c.onSavePhoneResult(r)
		@JvmStatic fun onSendEmailOtpResult(c: UpdateProfileController, r: SendForgotPasswordCodeEmail): Any = c.onSendEmailOtpResult(r)
		@JvmStatic fun onConfirmEmailOtpResult(c: UpdateProfileController, r: ConfirmForgotPasswordCodeEmail): Any = c.onConfirmEmailOtpResult(r)
		@JvmStatic fun onSaveNameResult(c: UpdateProfileController, r: SaveProfile): Any = c.onSaveNameResult(r)
		@JvmStatic fun onDeleteProfileResult(c: UpdateProfileController, r: DeleteProfile): Any = c.onDeleteProfileResult(r)
		@JvmStatic fun onConfirmPhoneOtpResult(c: UpdateProfileController, r: ConfirmOTPCode): Any = c.onConfirmPhoneOtpResult(r)
		@JvmStatic fun onSetPasswordResult(c: UpdateProfileController, r: UpdatePassword): Any = c.onSetPasswordResult(r)
		@JvmStatic fun onSaveEmailResult(c: UpdateProfileController, r: SaveProfile): Any = c.onSaveEmailResult(r)
		@JvmStatic fun onSendPhoneOtpResult(c: UpdateProfileController, r: SendOTPCode): Any = c.onSendPhoneOtpResult(r)
		/**
		 * These two wrappers return Unit and forward the token or signal unchanged.
		 */
		@JvmStatic fun onModifyTokenChanged(c: UpdateProfileController, token: String) = c.onModifyTokenChanged(token)
		@JvmStatic fun onPopToBaseSignalled(c: UpdateProfileController, signal: Unit) = c.onPopToBaseSignalled(signal)
	}
}
