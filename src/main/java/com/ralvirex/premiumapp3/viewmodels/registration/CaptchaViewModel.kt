package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.registration.interfaces.ICaptchaActionController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogStyle
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import org.koin.core.component.inject
import java.util.UUID

/** The captcha check during sign-in: the token the captcha page returns goes to the controller. */
class CaptchaViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: ICaptchaActionController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { "Captcha" }
    override val className: String = "CaptchaFragment"

    val captchaRequired: LiveData<Unit> get() = controller.captchaRequired

    fun onCaptchaResult(token: String?) = controller.onCaptchaResult(token)

    /**
     * Stand-in for the captcha provider's page, which no file names: a message dialog whose
     * confirm button hands on a one-time token, while its other button or closing it hands on none.
     */
    fun showCaptcha() {
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            R.string.captcha_title, R.string.captcha_message, R.string.captcha_confirm, R.string.cancel, DialogStyle.TWO_BUTTON,
            completionAction = { onCaptchaResult(UUID.randomUUID().toString()) },
            neutralButtonAction = { onBackClicked(true) },
            dismissAction = { onBackClicked(true) }
        )
    }

    /** Closing the captcha page counts as no token. */
    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        runAction(this)
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.LOGIN

        @JvmStatic
        fun runAction(model: CaptchaViewModel) = model.controller.onCaptchaResult(null)
    }
}
