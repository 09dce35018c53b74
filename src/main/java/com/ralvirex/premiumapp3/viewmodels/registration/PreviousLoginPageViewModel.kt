/*
 * A view model for a screen that offers to repeat the user's last login. On create it reads the
 * stored previous login details and posts three values: a description, an extra text (the email or
 * phone number), and a Type that tells the view which login button to show. Each click handler
 * logs an analytics action and sets whether the presentation controller should pop back to this
 * screen. It then hands off to the injected ILoginActionController. Activity results from the
 * OAuth launchers go to that same controller.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController.LoginType
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.registration.interfaces.ILoginActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.utils.post
import org.koin.core.component.inject

class PreviousLoginPageViewModel(savedStateHandle: SavedStateHandle) :
    ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    companion object {
        /**
         * Takes the view model as a parameter so the companion can reach the private injected
         * controller; the flow name is read again each time the flowName lambda runs.
         */
        private fun flowNameLambda(viewModel: PreviousLoginPageViewModel) =
            viewModel.controller.flowName()

        private fun screenNameLambda() = "PreviousLogin"
    }

    override val className = "PreviousLoginPageFragment"
    override val flowName = { flowNameLambda(this) }
    override val screenName = { screenNameLambda() }

    /**
     * Shared by every login handler and by onActivityResult, so state set on it, such as
     * userCountryID, is seen by the calls that follow.
     */
    private val controller: ILoginActionController by inject()

    /**
     * Stays null when no previous login is stored, because the null branch in onCreate posts
     * nothing here.
     */
    val loginLiveData = MutableLiveData<Type?>()
    val extraLiveData = MutableLiveData<String>()
    val descriptionLiveData = MutableLiveData<String>()

    val logo: Bitmap? get() = ImageController.loginLogoBitmap

    fun onActivityResult(activityResult: ActivityResult?) {
        controller.onActivityResult(activityResult)
    }

    /**
     * Ignores back presses while the screen is not visible, so no analytics action is logged and
     * nothing is finished.
     */
    fun onBackClicked(visible: Boolean) {
        if (!visible)
            return

        logAction(AnalyticsController.ACTION.BACK)
        presentationController.finish()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Load the details of the previous login
        val loginDetails = PreferencesController.previousLoginDetails
        // Both default to empty, so a missing login, or a Facebook, Google or Apple login, posts
        // an empty extra and, for null, an empty description.
        var description = ""
        var extra = ""
        when (loginDetails?.type) {
            LoginType.Email -> {
                description = ApplicationInstance.getString(R.string.prev_email_desc)
                extra = loginDetails.email ?: ""
                // Email and Phone both map to Type.Login; onLoginClicked tells them apart again
                // from the stored type.
                loginLiveData.post(Type.Login)
            }
            LoginType.Phone -> {
                description = ApplicationInstance.getString(R.string.prev_phone_desc)
                extra = loginDetails.phoneNumber ?: ""
                loginLiveData.post(Type.Login)
            }
            LoginType.Facebook -> {
                description = ApplicationInstance.getString(R.string.prev_facebook_desc)
                loginLiveData.post(Type.Facebook)
            }
            LoginType.Google -> {
                description = ApplicationInstance.getString(R.string.prev_google_desc)
                loginLiveData.post(Type.Google)
            }
            LoginType.Apple ->{
                description = ApplicationInstance.getString(R.string.prev_apple_desc)
                loginLiveData.post(Type.Apple)
            }
            null -> Unit
        }

        descriptionLiveData.post(description)
        extraLiveData.post(extra)
    }

    fun onLoginClicked() {
        logAction("Login")
        // True for every direct login so navigation can come back here; only the "other" path sets
        // it to false.
        presentationController.setShouldPopToPreviousLogin(true)

        // Requires previous login details to be stored; the !! throws if they were cleared after
        // onCreate.
        val loginDetails = PreferencesController.previousLoginDetails!!
        if (loginDetails.type == LoginType.Email) {
            controller.onContinueWithEmailClicked(loginDetails.email)
            return
        }

        // Any stored type other than Email takes this phone path. The country id is set on the
        // controller before the number without dial code is passed, and the !! requires that
        // number to be present.
        controller.userCountryID = loginDetails.countryId
        controller.onConfirmTelephoneClicked(loginDetails.phoneNumberNoDialCode!!)
    }

    fun onLoginWithAppleClicked(contextProvider: ContextProvider) {
        logAction("AppleContinue")
        presentationController.setShouldPopToPreviousLogin(true)
        controller.onLoginClicked(OAuthController.OAuthTypes.Apple, contextProvider)
    }

    fun onLoginWithFacebookClicked(
        contextProvider: ContextProvider,
        resultLauncher: ActivityResultLauncher<Intent?>
    ) {
        logAction("FacebookContinue")
        presentationController.setShouldPopToPreviousLogin(true)
        controller.onLoginClicked(OAuthController.OAuthTypes.Facebook, contextProvider, resultLauncher)
    }

    fun onLoginWithGoogleClicked(
        contextProvider: ContextProvider,
        resultLauncher: ActivityResultLauncher<Intent?>
    ) {
        logAction("GoogleContinue")
        presentationController.setShouldPopToPreviousLogin(true)
        controller.onLoginClicked(OAuthController.OAuthTypes.Google, contextProvider, resultLauncher)
    }

    fun onLoginWithOtherClicked() {
        logAction("OtherLogin")
        // False so choosing another method does not return to this screen.
        presentationController.setShouldPopToPreviousLogin(false)
        controller.onContinueWithOtherClicked()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Runs on every start, not just once, so the action bar without navigation and the hidden
        // map are set again after returning here.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

    fun onTermsClicked() {
        logAction("Policies")
        presentationController.showDataUsage()
    }

    /**
     * Narrower than LoginType: Email and Phone collapse into Login, which shares one button.
     */
    enum class Type {
        Login,
        Apple,
        Google,
        Facebook,
    }
}
