/*
 * Backs the phone-number step using two controllers. The phone controller holds the number and
 * signals errors, and the country controller supplies the user's country and signals when country
 * codes are ready. Both signals are observed forever from init and removed in onCleared. The error
 * signal is re-posted to telephoneError, and the ready signal re-reads the country. Typing writes
 * the trimmed number to the controller at once, and confirm passes the trimmed number on for
 * checking.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.registration.interfaces.ICountryActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPhoneActionController
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

/** The phone-number step: the country's dialling code and the number without it. */
class TelephoneViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: IPhoneActionController by inject()
    private val countryController: ICountryActionController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { "Telephone" }
    override val className: String = "TelephoneFragment"

    /**
     * Starts from the number the controller already holds, so returning to the step shows what was
     * typed before.
     */
    val telephone = MutableLiveData(controller.userPhoneNumberWithoutDialCode.orEmpty())
    val country = MutableLiveData<CountryEntry>()
    /**
     * telephoneErrorText picks the already-in-use message for a number that passes
     * isTelephoneNumber, and the general telephone error for anything else, such as "abc".
     */
    val telephoneError = MutableLiveData<Unit>()
    val isDialingCode: Boolean get() = countryController.isDialingCode

    /** Why the number was refused: a well-formed one is already in use. */
    val telephoneErrorText: String
        get() = getString(if (ValidationUtility.isTelephoneNumber(telephone.value?.trim())) R.string.error_mobile_unique else R.string.telephone_error)

    /**
     * Both observers delegate to companion functions and are kept as fields, so onCleared can
     * remove the exact instances registered in init.
     */
    private val telephoneErrorObserver = Observer<Unit> { onFirstSignal(this, it) }
    private val countryCodesReadyObserver = Observer<Unit> { onSecondSignal(this, it) }

    init {
        // Posts the country once now, in case it is known before any ready signal arrives.
        postCountry()
        controller.telephoneError.observeForever(telephoneErrorObserver)
        countryController.countryCodesReady.observeForever(countryCodesReadyObserver)
    }

    override fun onCleared() {
        controller.telephoneError.removeObserver(telephoneErrorObserver)
        countryController.countryCodesReady.removeObserver(countryCodesReadyObserver)
        super.onCleared()
    }

    /**
     * A null country entry posts nothing, so country stays unset until a later ready signal finds
     * one.
     */
    private fun postCountry() = countryController.userCountryEntry?.let { post(country, it) }

    fun onTelephoneChanged(text: String) {
        // The controller stores the trimmed text, while the field's LiveData keeps exactly what
        // was typed.
        controller.userPhoneNumberWithoutDialCode = text.trim()
        post(telephone, text)
    }

    fun onDialCodeClicked() {
        post(hideKeyboardLiveData)
        // Hides the keyboard before opening the country picker for the same use case.
        presentationController.showCountryPicker(useCase)
    }

    fun onConfirmClicked() {
        logAction(AnalyticsController.ACTION.TICK)
        post(hideKeyboardLiveData)
        controller.onConfirmTelephoneClicked(telephone.value?.trim())
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) runAction(this)
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.LOGIN

        @JvmStatic
        fun onFirstSignal(model: TelephoneViewModel, unit: Unit) = post(model.telephoneError, unit)

        @JvmStatic
        fun onSecondSignal(model: TelephoneViewModel, unit: Unit) = model.postCountry()

        @JvmStatic
        fun runAction(model: TelephoneViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.controller.onTelephoneBackClicked()
        }
    }
}
