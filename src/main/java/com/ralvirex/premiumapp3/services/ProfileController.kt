package com.ralvirex.premiumapp3.services

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.feed.CheckForceUpdate
import com.ralvirex.premiumapp3.feed.GetMyProfile
import com.ralvirex.premiumapp3.feed.LegacyLogin
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.feed.UploadPassengerImage
import com.ralvirex.premiumapp3.feeddata.UserProfile
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The signed-in passenger: the profile from the login and profile feeds. Logged in means the
 * server's session token is stored.
 */
object ProfileController : KoinComponent {

    enum class LoginType { Email, Phone, Facebook, Google, Apple }

    private var profile: UserProfile? = null

    /** The server's update address when this version must be updated, else null. */
    var updateUrl: String? = null
        private set

    init {
        Bus.registerSubscriber(this)
    }

    @JvmStatic fun getProfileFlow() = AnalyticsController.FLOW.UPDATE_PROFILE

    @JvmStatic fun getProfileScreenName() = "Profile"

    /** A saved profile's reply: the stored profile follows it when it succeeded, else its failure is told. */
    @JvmStatic
    fun onSaveProfile(result: SaveProfile): Any {
        if (result.isSuccess()) updateProfile(result) else EVENT_SAVE_PROFILE_ERROR()
        return Unit
    }

    fun isLoggedIn(): Boolean = PreferencesController.autoLoginToken.isNotEmpty()

    val firstName: String get() = profile?.firstName ?: ""

    val lastName: String? get() = profile?.lastName

    val fullName: String? get() = profile?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ").trim() }

    /** The user's sign-in name: the e-mail address. */
    val userName: String? get() = profile?.email

    /** The international telephone number. */
    val telephone: String? get() = profile?.telephone

    val countryId: String? get() = profile?.countryId

    val telephoneWithoutDialCode: String?
        get() {
            val number = telephone ?: return null
            val dialCode = get<SettingsController>().getDialCodeFromCountryID(countryId) ?: return number
            return number.removePrefix("+").removePrefix(dialCode.removePrefix("+"))
        }

    val marketingAllowed: Boolean get() = profile?.marketingAllowed == true

    val passwordEnabled: Boolean get() = profile?.passwordEnabled == true

    val appleEnabled: Boolean get() = profile?.appleEnabled == true

    val facebookEnabled: Boolean get() = profile?.facebookEnabled == true

    val googleEnabled: Boolean get() = profile?.googleEnabled == true

    val phoneEnabled: Boolean get() = profile?.phoneEnabled == true

    /** Takes the profile a successful SaveProfile returned, and tells its readers. */
    fun updateProfile(result: SaveProfile) {
        result.profile?.let { profile = it }
        EVENT_SAVE_PROFILE_RESPONSE()
    }

    fun passwordAdded() {
        profile?.passwordEnabled = true
    }

    /** Marketing notifications arrive on this Firebase topic; without a Firebase app there are none. */
    fun subscribeFirebaseMarketing() {
        if (FirebaseApp.getApps(ApplicationInstance.context).isNotEmpty()) {
            FirebaseMessaging.getInstance().subscribeToTopic(MARKETING_TOPIC)
        }
    }

    fun unsubscribeFirebaseMarketing() {
        if (FirebaseApp.getApps(ApplicationInstance.context).isNotEmpty()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(MARKETING_TOPIC)
        }
    }

    private const val MARKETING_TOPIC = "marketing"

    /** After registering, the user is asked for a payment card. */
    fun showRegisterCard() {
        get<PresentationController>().showAddPaymentRegister()
    }

    @Subscribe
    fun handle(event: LegacyLogin) {
        if (!event.isSuccess()) return
        profile = event.profile()
        event.token()?.let {
            PreferencesController.autoLoginToken = it
            // Spent once exchanged for the token: after a sign-out the next start must not use them.
            PreferencesController.legacyLoginUserName = ""
            PreferencesController.legacyLoginPassword = ""
        }
        // Signed in: the session starts as after any sign-in, from the home screen.
        EVENT_INITIALISE()
        get<PresentationController>().popToHomeFragment()
    }

    @Subscribe
    fun handle(event: GetMyProfile) {
        if (!event.isSuccess()) return
        profile = event.payload?.content
        ImageController.loadProfileBitmap()
    }

    @Subscribe
    fun handle(event: CheckForceUpdate) {
        if (event.isSuccess()) updateUrl = event.updateUrl
        if (event.isUpdateRequired) get<PresentationController>().showVersionUpdateFragment()
    }

    @Subscribe
    fun handle(event: UploadPassengerImage) {
        if (event.isSuccess()) {
            EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE()
            EVENT_NEW_PROFILE_IMAGE()
            ImageController.loadProfileBitmap()
        } else EVENT_UPLOAD_PASSENGER_IMAGE_ERROR()
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        profile = null
        PreferencesController.autoLoginToken = ""
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        if (isLoggedIn()) GetMyProfile.perform()
    }
}
