package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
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

    private var password = ""
    private var confirmation = ""
    val confirmEnabled = MutableLiveData(false)

    /** Shown once the confirmation is typed as far as the password and differs from it; null when none. */
    val passwordError = MutableLiveData<String?>()

    fun onPasswordChanged(text: String) {
        password = text
        post(confirmEnabled, isAcceptable(password, confirmation))
        postPasswordError()
    }

    fun onConfirmationChanged(text: String) {
        confirmation = text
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
