package com.ralvirex.premiumapp3.viewmodels.registration

import android.graphics.Typeface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.registration.interfaces.IValidationActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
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

    /** A forgotten password's code goes by email, the others by text. */
    private val byEmail get() = useCase == PresentationController.UseCase.UserForgotPassword
    val title: String get() = getString(if (byEmail) R.string.validation_title_email else R.string.validation_title)
    val message: CharSequence get() = getText(if (byEmail) R.string.validation_message_email else R.string.validation_message)
    val errorText: CharSequence get() = getText(R.string.validation_error)
    /** The code's characters each take the same width, so they read one by one. */
    val codeTypeface: Typeface = Typeface.MONOSPACE

    /** Signing in with a password instead is offered where the flow has one to go to. */
    val usePasswordShown get() = useCase == PresentationController.UseCase.Phone || byEmail

    fun codeHint(length: Int) = getString(R.string.validation_code_hint_length, length)

    /** The code can be sent again once [timeoutTime] (ms) has passed; until then the button counts down. */
    val resendEnabled = MutableLiveData(true)
    val resendText = MutableLiveData(getString(R.string.validation_resend))
    private var timeoutTime: Long? = null
    private var resendWait: Job? = null

    private fun waitToResend(end: Long) {
        timeoutTime = end
        resendWait?.cancel()
        resendWait = viewModelScope.launch {
            while (System.currentTimeMillis() < end) {
                post(resendEnabled, false)
                post(resendText, getString(R.string.validation_resend_wait, (end - System.currentTimeMillis() + 999) / 1000))
                delay(1000)
            }
            post(resendEnabled, true)
            post(resendText, getString(R.string.validation_resend))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        controller.sendOTPCode(useCase, false)
        waitToResend(controller.getTimeout(useCase)?.takeIf { it > System.currentTimeMillis() } ?: (System.currentTimeMillis() + RESEND_WAIT))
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
        waitToResend(System.currentTimeMillis() + RESEND_WAIT)
    }

    fun onUsePasswordClicked() = controller.usePasswordLogin(useCase, timeoutTime)

    fun onUseEmailClicked() = controller.onUseEmailClicked()

    fun onBackClicked(visible: Boolean) {
        if (visible) runAction(this)
    }

    companion object {
        const val RESEND_WAIT = 30_000L

        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.LOGIN

        @JvmStatic
        fun runAction(model: ValidationCodeViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.controller.onValidationBackClicked(model.useCase, model.timeoutTime)
        }
    }
}
