package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.registration.interfaces.ISetPasswordActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

/** Choosing a new password: at least [MIN_LENGTH] characters, typed twice alike. */
class SetPasswordViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: ISetPasswordActionController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { "SetPassword" }
    override val className: String = "SetPasswordFragment"

    /** What is typed, shown again when the screen's view is made anew. */
    val passwordText = MutableLiveData("")
    val confirmationText = MutableLiveData("")
    private val password get() = passwordText.value.orEmpty()
    private val confirmation get() = confirmationText.value.orEmpty()
    val confirmEnabled = MutableLiveData(false)

    /** A new account chooses its password; a reset or a change chooses a new one. */
    val title: String get() = getString(if (useCase == PresentationController.UseCase.Email) R.string.set_password_title else R.string.set_password_new_title)

    /** The password is always typed twice ([isAcceptable] compares the two). */
    val confirmationShown = true

    /** Shown once the confirmation is typed as far as the password and differs from it; null when none. */
    val passwordError = MutableLiveData<String?>()

    fun onPasswordChanged(text: String) {
        post(passwordText, text)
        post(confirmEnabled, isAcceptable(password, confirmation))
        postPasswordError()
    }

    fun onConfirmationChanged(text: String) {
        post(confirmationText, text)
        post(confirmEnabled, isAcceptable(password, confirmation))
        postPasswordError()
    }

    private fun postPasswordError() =
        post(passwordError, if (confirmation.length >= password.length && confirmation != password) getString(R.string.set_password_mismatch) else null)

    fun onConfirmClicked() = runFirstAction(this)

    fun onBackClicked(visible: Boolean) {
        if (visible) runSecondAction(this)
    }

    companion object {
        const val MIN_LENGTH = 8

        fun isAcceptable(password: String, confirmation: String): Boolean =
            password.length >= MIN_LENGTH && password == confirmation

        @JvmStatic
        fun runFirstAction(model: SetPasswordViewModel): Any {
            if (!isAcceptable(model.password, model.confirmation)) return Unit
            model.logAction(AnalyticsController.ACTION.TICK)
            post(model.hideKeyboardLiveData)
            model.controller.onSetPasswordConfirmed(model.password, model.useCase)
            return Unit
        }

        @JvmStatic
        fun runSecondAction(model: SetPasswordViewModel): Any {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.controller.onSetPasswordBackClicked(model.useCase)
            return Unit
        }
    }
}
