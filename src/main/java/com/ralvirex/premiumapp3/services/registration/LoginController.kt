/*
 * Handles the login screen's actions by passing each one to the email, phone or OAuth controller.
 * It resolves these lazily from their Koin scopes, with the Login purpose. Before delegating, it
 * subscribes popToBaseObserver to that controller's popToBase, so the app returns to the login
 * fragment when the sub-flow asks, and onScopeClose removes those observers. The country ID and
 * phone number fall back to the last saved phone login, and telephoneError and countryCodesReady
 * are single-observer events for the view.
 */
package com.ralvirex.premiumapp3.services.registration

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BaseController
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.registration.interfaces.ILoginActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.utils.post
import org.greenrobot.eventbus.Subscribe
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class LoginController : BaseController(), ILoginActionController {

    /**
     * Each delegate resolves its controller only on first access, so a scope is not touched until
     * its flow is used. The injector also registers the controller for scope callbacks.
     */
    private val emailController by lazy(EmailControllerInjector(Bootstrap.EMAIL_SCOPE) { parametersOf(BaseAuthController.Purpose.Login) })
    private val phoneController by lazy(PhoneControllerInjector(Bootstrap.PHONE_SCOPE) { parametersOf(BaseAuthController.Purpose.Login) })
    private val oAuthController by lazy(OAuthControllerInjector(Bootstrap.OAUTH_SCOPE) { parametersOf(BaseAuthController.Purpose.Login) })

    override var userCountryID: String? = null
        get() = if (field.isNullOrEmpty()) {
            val previousLoginDetails = PreferencesController.previousLoginDetails
            if (previousLoginDetails?.type == ProfileController.LoginType.Phone) {
                field = previousLoginDetails.countryId
            }

            field.let {
                if (it.isNullOrEmpty()) {
                    field = defaultCountryID
                }

                field
            }
        } else {
            field
        }

    override var userPhoneNumberWithoutDialCode: String? = null
        get() = if (field.isNullOrEmpty()) {
            val previousLoginDetails = PreferencesController.previousLoginDetails
            if (previousLoginDetails?.type == ProfileController.LoginType.Phone) {
                field = previousLoginDetails.phoneNumberNoDialCode
            }

            field
        } else {
            field
        }

    private val popToBaseObserver = Observer<Unit> {
        presentationController.popToLoginFragment()
    }

    override val telephoneError = SingleObserverConsumableLiveData<Unit>()
    override val countryCodesReady = SingleObserverConsumableLiveData<Unit>()

    /**
     * EventBus calls this when country codes are ready, and it only posts countryCodesReady for
     * the view.
     */
    @Subscribe
    fun handle(event: EVENT_COUNTRY_CODES_READY) {
        countryCodesReady.post()
    }

    override fun onContinueWithEmailClicked(email: String?) {
        emailController.popToBase.observeForever(popToBaseObserver, true)

        // A given email goes straight to the confirmation step for the Email use case, while null
        // starts email entry.
        if (email != null) {
            emailController.onEmailConfirmClicked(PresentationController.UseCase.Email, email)
        } else {
            emailController.onContinueWithEmailClicked()
        }
    }

    override fun onActivityResult(activityResult: ActivityResult?) {
        oAuthController.onActivityResult(activityResult)
    }

    override fun onConfirmTelephoneClicked(telephone: String?) {
        // The trimmed number is validated. On failure the mobile error strings are reported,
        // telephoneError fires, and the phone controller is neither resolved nor observed.
        if (!ValidationUtility.isTelephoneNumber(telephone?.trim())) {
            error(
                R.string.error_mobile,
                R.string.error_check_and_try_again
            )
            telephoneError.post()
            return
        }

        phoneController.popToBase.observeForever(popToBaseObserver, true)
        // The trimmed number is passed on, so surrounding spaces never reach the phone controller.
        phoneController.onContinueWithPhoneClicked(userCountryID!!, telephone!!.trim())
    }

    override fun onContinueWithOtherClicked() {
        presentationController.showLogin()
    }

    override fun onDialCodeContainerClicked() {
        presentationController.showCountryPicker(PresentationController.UseCase.Login)
    }

    override fun onLoginClicked(type: OAuthController.OAuthTypes, contextProvider: ContextProvider, resultLauncher: ActivityResultLauncher<in Intent>?) {
        oAuthController.popToBase.observeForever(popToBaseObserver, true)
        oAuthController.onLoginClicked(type, contextProvider, resultLauncher)
    }

    /**
     * Reading each lazy property here resolves any controller not yet used from its scope, just to
     * remove the observer.
     */
    override fun onScopeClose(scope: Scope) {
        super.onScopeClose(scope)
        phoneController.popToBase.removeObserver(popToBaseObserver)
        emailController.popToBase.removeObserver(popToBaseObserver)
        oAuthController.popToBase.removeObserver(popToBaseObserver)
    }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.LOGIN }
    override val isDialingCode: Boolean
        get() = true

    override fun onTelephoneBackClicked() { }
}
