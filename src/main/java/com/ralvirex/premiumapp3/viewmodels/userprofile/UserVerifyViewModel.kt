/*
 * Asks the passenger to sign in again before a profile change and tells the screen which sign-in
 * methods to offer. The five enabled flags are read live from ProfileController. Each tap logs an
 * action and hands the sign-in to the verify action controller, and provider sign-ins come back
 * through onActivityResult. When the controller's modifyToken emits, verified turns true.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IVerifyActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

/**
 * "Verify it's you": the user signs in again (password, phone or a provider) before changing the
 * profile. Only the sign-in methods the account has are offered.
 */
class UserVerifyViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    private val controller: IVerifyActionController by Bootstrap.inject(Bootstrap.UPDATE_PROFILE_SCOPE)

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.UPDATE_PROFILE }
    override val screenName: () -> String = { b() }
    override val className: String = "UserVerifyFragment"

    /**
     * These are getters, not stored values, so each read reflects ProfileController at that
     * moment.
     */
    val passwordEnabled: Boolean get() = ProfileController.passwordEnabled
    val phoneEnabled: Boolean get() = ProfileController.phoneEnabled
    val googleEnabled: Boolean get() = ProfileController.googleEnabled
    val facebookEnabled: Boolean get() = ProfileController.facebookEnabled
    val appleEnabled: Boolean get() = ProfileController.appleEnabled
    /** The user has signed in again, so the change goes ahead. */
    val verified = MediatorLiveData(false).apply { addSource(controller.modifyToken) { value = true } }

    fun onPasswordClicked() = controller.onPasswordLoginClicked().also { logAction("Password") }

    fun onPhoneClicked() = controller.onPhoneLoginClicked().also { logAction("Phone") }

    /**
     * The provider's enum name is logged as the action. The launcher may be null and is passed on
     * unchanged.
     */
    fun onProviderClicked(type: OAuthController.OAuthTypes, contextProvider: ContextProvider, launcher: ActivityResultLauncher<Intent>?) {
        logAction(type.name)
        controller.onLoginClicked(type, contextProvider, launcher)
    }

    /**
     * The result is forwarded unchanged, even when it is null.
     */
    fun onActivityResult(activityResult: ActivityResult?) = controller.onActivityResult(activityResult)

    /**
     * Unlike the other profile screens, Back pops the back stack itself instead of going through
     * the controller.
     */
    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    companion object {
        @JvmStatic
        fun b(): String = "VerifyUser"
    }
}
