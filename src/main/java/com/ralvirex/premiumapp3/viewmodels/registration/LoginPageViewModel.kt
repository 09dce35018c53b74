/*
 * Holds the sign-in screen's entries and forwards each choice to the ILoginActionController. Phone
 * text is mirrored into the controller as it is typed, while the email stays local until Continue.
 * Two controller LiveData are observed from init and released in onCleared: telephoneError is
 * relayed to this model, and countryCodesReady re-reads the country. The provider flags come from
 * settings on each read. Back calls finish instead of popping.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.registration.interfaces.ILoginActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

/**
 * The sign-in menu: continue with an email address or a phone number, or with a sign-in
 * provider the app offers.
 */
class LoginPageViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: ILoginActionController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { "Login" }
    override val className: String = "LoginPageFragment"

    val email = MutableLiveData("")
    /**
     * Starts from the number the controller already holds, or empty when it has none.
     */
    val telephone = MutableLiveData(controller.userPhoneNumberWithoutDialCode.orEmpty())
    val country = MutableLiveData<CountryEntry>()
    val telephoneError = MutableLiveData<Unit>()
    /**
     * Each read asks the settings again, so nothing here is cached.
     */
    val phoneEnabled: Boolean get() = settingsController.isPhoneSignInEnabled()
    val googleEnabled: Boolean get() = settingsController.isGoogleSignInEnabled
    val facebookEnabled: Boolean get() = settingsController.isFacebookSignInEnabled
    val appleEnabled: Boolean get() = settingsController.isAppleSignInEnabled

    /**
     * The observers are kept as fields so that onCleared can remove these exact instances. A new
     * lambda would not match and could not be removed.
     */
    private val telephoneErrorObserver = Observer<Unit> { onFirstSignal(this, it) }
    private val countryCodesReadyObserver = Observer<Unit> { onSecondSignal(this, it) }

    init {
        postCountry()
        // observeForever has no lifecycle owner. These subscriptions therefore stay active until
        // onCleared removes them, whether or not a view is showing.
        controller.telephoneError.observeForever(telephoneErrorObserver)
        controller.countryCodesReady.observeForever(countryCodesReadyObserver)
    }

    override fun onCleared() {
        controller.telephoneError.removeObserver(telephoneErrorObserver)
        // Both observers are removed before super.onCleared runs.
        controller.countryCodesReady.removeObserver(countryCodesReadyObserver)
        super.onCleared()
    }

    /**
     * Nothing is posted when the controller has no country entry, so country keeps its previous
     * value.
     */
    private fun postCountry() = controller.userCountryEntry?.let { post(country, it) }

    fun onEmailChanged(text: String) = post(email, text)

    fun onTelephoneChanged(text: String) {
        // The controller gets the trimmed number, while the field keeps exactly what was typed.
        controller.userPhoneNumberWithoutDialCode = text.trim()
        post(telephone, text)
    }

    fun onContinueWithEmailClicked() {
        logAction("Email")
        post(hideKeyboardLiveData)
        // The controller receives the trimmed text and does its own checking, since this model
        // does no validation.
        controller.onContinueWithEmailClicked(email.value?.trim())
    }

    fun onContinueWithPhoneClicked() {
        logAction(AnalyticsController.ACTION.PHONE)
        post(hideKeyboardLiveData)
        controller.onConfirmTelephoneClicked(telephone.value?.trim())
    }

    fun onDialCodeClicked() = controller.onDialCodeContainerClicked()

    /**
     * The logged action is the type's name. The launcher may be null and is passed through
     * unchanged.
     */
    fun onProviderClicked(type: OAuthController.OAuthTypes, contextProvider: ContextProvider, launcher: ActivityResultLauncher<Intent?>?) {
        logAction(type.name)
        controller.onLoginClicked(type, contextProvider, launcher)
    }

    fun onContinueWithOtherClicked() = controller.onContinueWithOtherClicked()

    fun onActivityResult(activityResult: ActivityResult?) = controller.onActivityResult(activityResult)

    fun onDataUsageClicked() = presentationController.showDataUsage()

    fun onBackClicked(visible: Boolean) {
        if (visible) runAction(this)
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.LOGIN

        @JvmStatic
        fun onFirstSignal(model: LoginPageViewModel, unit: Unit) = post(model.telephoneError, unit)

        @JvmStatic
        fun onSecondSignal(model: LoginPageViewModel, unit: Unit) = model.postCountry()

        @JvmStatic
        fun runAction(model: LoginPageViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            // finish is called instead of popBackStack, unlike the other screens' back actions.
            model.presentationController.finish()
        }
    }
}
