/*
 * Shows the signed-in passenger's profile and sends each row tap to the injected profile action
 * controller, logging the action for analytics as it goes. On every start it refills the name,
 * e-mail and telephone fields from ProfileController and bumps profileImageChanged, so changes
 * made on other screens appear when the passenger comes back. The marketing flag is not held here;
 * it is read from the controller's own LiveData. Bus events about the profile picture bump
 * profileImageChanged and clear loading, so a finished upload reloads the picture and a failed one
 * only stops the spinner.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IUserProfileActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

/**
 * The user's profile: name, email, phone, marketing choice and picture; each change goes through
 * the profile controller (which verifies the user first).
 */
class UserProfileViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    /**
     * Resolved from the user-profile scope, while the verify and delete-account screens resolve
     * theirs from the update-profile scope.
     */
    private val controller: IUserProfileActionController by Bootstrap.inject(Bootstrap.USER_PROFILE_SCOPE)

    override val flowName: () -> AnalyticsController.FLOW = { a() }
    override val screenName: () -> String = { b() }
    override val className: String = "UserProfileFragment"

    val firstName = MutableLiveData<String>()
    val lastName = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val telephone = MutableLiveData<String>()
    /**
     * A getter, so each read returns the controller's LiveData; a checkbox change goes back
     * through onMarketingChecked rather than being set here.
     */
    val marketingChecked: MutableLiveData<Boolean> get() = controller.marketingChecked
    /** Bumped whenever the profile picture changes, so the screen reloads it. */
    val profileImageChanged = MutableLiveData<Unit>()
    val loading = MutableLiveData(false)
    /** Posted once the passenger signed out here, so the profile closes. */
    val loggedOut = MutableLiveData<Unit>()
    /**
     * Stays off: the fields only show the profile, as each change has its own screen (Edit for the
     * name, the e-mail row, the telephone), so Save and Cancel stay hidden and Save disabled.
     */
    val editMode = MutableLiveData(false)

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        postProfile()
        post(profileImageChanged)
    }

    /**
     * lastName, userName and telephone fall back to "" when null. The e-mail field is filled from
     * userName.
     */
    private fun postProfile() {
        post(firstName, ProfileController.firstName)
        post(lastName, ProfileController.lastName.orEmpty())
        post(email, ProfileController.userName.orEmpty())
        post(telephone, ProfileController.telephone.orEmpty())
    }

    /**
     * Each tap calls the controller first and logs only after that call returns, so an exception
     * from the controller leaves no log entry.
     */
    fun onNameClicked() = controller.onNameClicked().also { logAction("Name") }
    fun onEmailClicked() = controller.onEmailClicked().also { logAction("Email") }
    fun onPhoneClicked() = controller.onPhoneClicked().also { logAction("Phone") }
    fun onPasswordClicked() = controller.onPasswordClicked().also { logAction("Password") }
    fun onForgotPasswordClicked() = controller.onForgotPasswordClicked().also { logAction("ForgotPassword") }
    fun onDeleteClicked() = controller.onDeleteProfileClicked().also { logAction("DeleteAccount") }
    /**
     * Unlike the other taps, the marketing toggle is not logged.
     */
    fun onMarketingChecked(isChecked: Boolean) = controller.onMarketingChecked(isChecked)

    /**
     * The action is logged before the sign-out. Posting loggedOut afterwards closes the profile.
     */
    fun onSignOutClicked() {
        logAction("SignOut")
        EVENT_LOG_OUT()
        post(loggedOut)
    }

    fun onBackClicked(visible: Boolean) {
        // A back press that reaches this screen while it is hidden does nothing: no log and no
        // navigation.
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        controller.onUserProfileBackClicked()
    }

    @Subscribe
    fun handle(event: EVENT_PROFILE_IMAGE) = post(profileImageChanged)

    @Subscribe
    fun handle(event: EVENT_PROFILE_BITMAP_LOADED) = post(profileImageChanged)

    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE) {
        post(loading, false)
        post(profileImageChanged)
    }

    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR) = post(loading, false)

    companion object {
        @JvmStatic
        fun a(): AnalyticsController.FLOW = AnalyticsController.FLOW.UPDATE_PROFILE

        @JvmStatic
        fun b(): String = "Profile"
    }
}
