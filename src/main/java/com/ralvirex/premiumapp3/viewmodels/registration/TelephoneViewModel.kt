package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.registration.interfaces.ICountryActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPhoneActionController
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

    val telephone = MutableLiveData(controller.userPhoneNumberWithoutDialCode.orEmpty())
    val dialCode = MutableLiveData<String>()
    val telephoneError = MutableLiveData<Unit>()

    init {
        postDialCode()
        controller.telephoneError.observeForever { onFirstSignal(this, it) }
        countryController.countryCodesReady.observeForever { onSecondSignal(this, it) }
    }

    private fun postDialCode() = post(dialCode, countryController.userCountryEntry?.dialCode.orEmpty())

    fun onTelephoneChanged(text: String) {
        controller.userPhoneNumberWithoutDialCode = text.trim()
        post(telephone, text)
    }

    fun onDialCodeClicked() {
        post(hideKeyboardLiveData)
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
        fun onSecondSignal(model: TelephoneViewModel, unit: Unit) = model.postDialCode()

        @JvmStatic
        fun runAction(model: TelephoneViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.controller.onTelephoneBackClicked()
        }
    }
}
