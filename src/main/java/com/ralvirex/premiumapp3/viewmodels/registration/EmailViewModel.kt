/*
 * Keeps the typed email in step with the IEmailActionController. Each change stores the trimmed
 * text in controller.userEmail and posts both the raw text and whether it is well-formed. Confirm
 * passes the trimmed address and the use case to the controller. The controller signals a refusal
 * through emailError, and emailErrorText picks the message to show. Back also goes to the
 * controller with the use case.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import android.util.Patterns
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.registration.interfaces.IEmailActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

/** The email step (sign-in, sign-up or a profile change): a well-formed address goes on. */
class EmailViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: IEmailActionController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "EmailFragment"

    /**
     * Starts from the address the controller already holds, so returning to the step shows it.
     * confirmEnabled is computed from that same value.
     */
    val email = MutableLiveData(controller.userEmail.orEmpty())
    val confirmEnabled = MutableLiveData(isValidEmail(controller.userEmail))
    val emailError: LiveData<Unit> get() = controller.emailError

    /** Why the address was refused: a well-formed one is already in use. */
    val emailErrorText: String get() = getString(if (isValidEmail(email.value)) R.string.error_email_unique else R.string.email_error)

    fun onEmailChanged(text: String) {
        // The controller gets the trimmed text, while the field keeps exactly what was typed.
        controller.userEmail = text.trim()
        post(email, text)
        post(confirmEnabled, isValidEmail(text))
    }

    fun onConfirmClicked() {
        // An invalid or not-yet-set state blocks the press, so the controller only receives
        // well-formed addresses.
        if (confirmEnabled.value != true) return
        logAction(AnalyticsController.ACTION.TICK)
        // The keyboard is hidden before the controller moves on.
        post(hideKeyboardLiveData)
        controller.onEmailConfirmClicked(useCase, email.value?.trim())
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) runAction(this)
    }

    companion object {
        fun isValidEmail(text: String?): Boolean =
            !text.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()

        @JvmStatic
        fun defaultScreenName(): String = "Email"

        @JvmStatic
        fun runAction(model: EmailViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.controller.onEmailBackClicked(model.useCase)
        }
    }
}
