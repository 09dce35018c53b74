package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.registration.interfaces.IValidationActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

/** The one-time code sent by text or email: resend, use a password instead, or confirm the code. */
class ValidationCodeViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: IValidationActionController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { "ValidationCode" }
    override val className: String = "ValidationCodeFragment"

    val otpLength: LiveData<Int?> get() = controller.otpLength
    val validateCodeError: LiveData<Unit> get() = controller.validateCodeError
    val code = MutableLiveData("")

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        controller.sendOTPCode(useCase, false)
    }

    /** The code is confirmed as soon as it has the expected length. */
    fun onCodeChanged(text: String) {
        post(code, text)
        val length = controller.otpLength.value
        if (length != null && text.length == length) {
            post(hideKeyboardLiveData)
            controller.confirmOTPCode(text, useCase)
        }
    }

    fun onResendClicked() {
        logAction(AnalyticsController.ACTION.TRY_AGAIN)
        controller.sendOTPCode(useCase, true)
    }

    fun onUsePasswordClicked() = controller.usePasswordLogin(useCase, controller.getTimeout(useCase))

    fun onUseEmailClicked() = controller.onUseEmailClicked()

    fun onBackClicked(visible: Boolean) {
        if (visible) runAction(this)
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.LOGIN

        @JvmStatic
        fun runAction(model: ValidationCodeViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.controller.onValidationBackClicked(model.useCase, model.controller.getTimeout(model.useCase))
        }
    }
}
