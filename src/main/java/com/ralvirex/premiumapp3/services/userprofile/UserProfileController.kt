/*
 * Handles the user profile screen's actions. Name, email, phone and password taps go to the
 * update-profile controller's verifyUser with a ChangeType, or to a presentation screen. The
 * marketing switch saves through SaveProfile only when the user is logged in and the value really
 * changes. The result then updates the profile and the Firebase marketing subscription. The
 * update-profile controller is fetched from its Koin scope on every access. Leaving the screen
 * closes the user-profile scope and then pops the back stack.
 */
package com.ralvirex.premiumapp3.services.userprofile

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BaseController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IUpdateActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IUserProfileActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.post
import org.koin.core.scope.ScopeCallback
import org.koin.core.scope.Scope

class UserProfileController : BaseController(), IUserProfileActionController {

    override val flowName: () -> AnalyticsController.FLOW = {
        AnalyticsController.FLOW.UPDATE_PROFILE
    }
    /**
     * Starts from the profile's stored marketing consent.
     */
    override val marketingChecked: MutableLiveData<Boolean> = MutableLiveData(ProfileController.marketingAllowed)

    override fun onDeleteProfileClicked() {
        presentationController.showDeleteAccount()
    }

    override fun onEmailClicked() {
        updateProfileController.verifyUser(UpdateProfileController.ChangeType.Email)
    }

    override fun onForgotPasswordClicked() {
        presentationController.showValidateCode(PresentationController.UseCase.UserForgotPassword)
    }

    override fun onMarketingChecked(isChecked: Boolean) {
        val activeProfile = ProfileController
        // Skips the call when logged out or when the switch already matches the profile, so
        // repeated or echoed toggles send nothing.
        if (activeProfile.isLoggedIn() && isChecked != activeProfile.marketingAllowed) {
            loading(true)
            // The call is kept in networkCalls, the list it shares with BaseController.
            networkCalls.add(
                SaveProfile.perform(
                    marketingAllowed = isChecked,
                    delay = 500L,
                ) {
                    // Loading is cleared first on both success and failure.
                    loading(false)
                    if (it.isSuccess) {
                        activeProfile.updateProfile(it)
                        if (it.marketingAllowed) {
                            activeProfile.subscribeFirebaseMarketing()
                        } else {
                            activeProfile.unsubscribeFirebaseMarketing()
                        }
                    } else {
                        error(R.string.error_title, R.string.error_message)
                    }
                    // Posts the value the result reports, not isChecked, in both branches. The
                    // switch therefore follows the result even after an error.
                    marketingChecked.post(it.marketingAllowed)
                },
            )
        }
    }

    override fun onNameClicked() {
        updateProfileController.verifyUser(UpdateProfileController.ChangeType.Name)
    }

    override fun onPasswordClicked() {
        // Users with a password must verify before changing it; users without one go straight to
        // setting one.
        if (ProfileController.passwordEnabled) {
            updateProfileController.verifyUser(UpdateProfileController.ChangeType.Password)
        } else {
            presentationController.showSetPassword(PresentationController.UseCase.SetPassword)
        }
    }

    override fun onPhoneClicked() {
        updateProfileController.verifyUser(UpdateProfileController.ChangeType.Phone)
    }

    override fun onUserProfileBackClicked() {
        // The scope is closed before navigating away; reopening the screen then starts in a fresh
        // scope.
        Bootstrap.close(Bootstrap.USER_PROFILE_SCOPE)
        presentationController.popBackStack()
    }

    // Resolves the update-profile controller and registers it once for scope callbacks
    private val updateProfileController: IUpdateActionController
        get() {
            // The scope is looked up on every access rather than cached.
            val scope: Scope = Bootstrap.getScope(Bootstrap.UPDATE_PROFILE_SCOPE)
            val controller = scope.get<IUpdateActionController>()
            if (controller is OnScopeCallback) {
                // The flag stops the same controller from being registered again on each later
                // access.
                if (!controller.isCallbackRegistered) {
                    controller.isCallbackRegistered = true
                    scope.registerCallback(controller as ScopeCallback)
                }
            }
            return controller
        }
}
