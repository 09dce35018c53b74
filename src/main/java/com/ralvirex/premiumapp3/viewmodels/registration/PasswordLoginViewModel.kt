/*
 * Drives the password sign-in screen. Typing stores the password, enables confirm for any
 * non-empty text and clears a shown error. Confirm sends the password with the use case to the
 * controller. A refusal comes back as a Unit signal on the controller's passwordError LiveData,
 * which this class observes from init until onCleared and turns into the localized error message.
 * An event-bus progress event switches inputEnabled while the check runs.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPasswordActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/** Signing in with a password, or asking for a reset. */
class PasswordLoginViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: IPasswordActionController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { "PasswordLogin" }
    override val className: String = "PasswordLoginFragment"

    val password = MutableLiveData("")
    val confirmEnabled = MutableLiveData(false)

    /** The refused password's message, shown on the field until the password changes; null when none. */
    val passwordError = MutableLiveData<String?>()

    /** Whether the screen takes input: not while the password is being checked. */
    val inputEnabled = MutableLiveData(true)

    /**
     * Kept in a field so that onCleared removes the same observer instance that init registered.
     */
    private val refused = Observer<Unit> { post(passwordError, getString(R.string.password_login_error)) }

    init {
        // observeForever has no lifecycle owner, so without the removal in onCleared the
        // controller's LiveData would keep this view model reachable.
        controller.passwordError.observeForever(refused, true)
    }

    override fun onCleared() {
        super.onCleared()
        controller.passwordError.removeObserver(refused)
    }

    /**
     * Input is enabled only while the status is PROGRESS_WAITING_DISMISS; any other status
     * disables it.
     */
    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW) = post(inputEnabled, event.status == EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

    fun onPasswordChanged(text: String) {
        post(password, text)
        post(confirmEnabled, text.isNotEmpty())
        // Any edit clears the refusal message, so it stays only as long as the refused password is
        // unchanged.
        post(passwordError, null)
    }

    fun onConfirmClicked() {
        val entered = password.value.orEmpty()
        // Nothing is logged or sent for an empty password, even if confirm is pressed.
        if (entered.isEmpty()) return
        logAction(AnalyticsController.ACTION.TICK)
        post(hideKeyboardLiveData)
        controller.onPasswordLoginConfirmed(useCase, entered)
    }

    fun onForgotPasswordClicked() {
        logAction("ForgotPassword")
        controller.onForgotPasswordClicked()
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) runAction(this)
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.LOGIN

        @JvmStatic
        fun runAction(model: PasswordLoginViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            // Back from this screen goes to the controller's confirm-password back handler.
            model.controller.onConfirmPasswordBackClicked()
        }
    }
}
