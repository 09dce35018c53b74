/*
 * Holds the side menu's state: whether the user is signed in, their name, whether rewards show,
 * the title-and-version footer and a signal to reload images. setUpMenu recomputes all of these in
 * one pass from ProfileController and the settings. It runs on creation, after logout and on
 * profile-save or side-menu-setup events, while the several image events only bump the reload
 * signal. Each menu item maps directly onto one presentation controller call.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.text.SpannableString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.BuildConfig
import com.ralvirex.premiumapp3.events.EVENT_DRAWER_BACKGROUND_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_UP_SIDE_MENU
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import org.greenrobot.eventbus.Subscribe

/**
 * The side menu: the signed-in user's name, whether signed-in items show, the version footer and
 * the menu's destinations.
 */
class DrawerViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    val userName = MutableLiveData<String>()
    val loggedInVisibility = MutableLiveData<Boolean>()
    /** Rewards show only where the service runs a loyalty scheme. */
    val rewardsVisibility = MutableLiveData<Boolean>()
    val footerText = MutableLiveData<SpannableString>()
    val drawerOpen = MutableLiveData<Boolean>()
    /** Bumped when the profile picture or the menu's background changes, so the menu reloads it. */
    val imageChanged = MutableLiveData<Unit>()

    init {
        setUpMenu()
    }

    /**
     * Every field is posted on each pass, so a caller never needs to know which one changed, and
     * the name is posted as empty whenever the user is signed out.
     */
    private fun setUpMenu() {
        val loggedIn = ProfileController.isLoggedIn()
        post(loggedInVisibility, loggedIn)
        post(rewardsVisibility, settingsController.isLoyaltyEnabled())
        post(userName, if (loggedIn) ProfileController.fullName.orEmpty() else "")
        // The title and version are joined by a space and then trimmed, so a missing title leaves
        // only the version name, with no leading space.
        post(footerText, SpannableString("${settingsController.appTitle.orEmpty()} ${BuildConfig.VERSION_NAME}".trim()))
        // Posted on every set-up, so the menu also reloads its images after a change in sign-in
        // state.
        post(imageChanged)
    }

    fun onDrawerOpened() = post(drawerOpen, true)
    fun onDrawerClosed() = post(drawerOpen, false)

    fun onBookingsClicked() = presentationController.showBookingListFragment()
    fun onPaymentsClicked() = presentationController.showSelectPayment(useCase = PresentationController.UseCase.AddCardSideMenu)
    fun onLoginClicked() = presentationController.showLogin()
    fun onProfileClicked() = presentationController.showUserProfileFragment()
    fun onRewardsClicked() = presentationController.showRewardsFragment()
    fun onAboutClicked() = presentationController.showAboutFragment()
    /**
     * The menu is rebuilt straight after the logout event is raised, reading the sign-in state as
     * it stands at that moment.
     */
    fun onLogoutClicked() {
        EVENT_LOG_OUT()
        setUpMenu()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_RESPONSE) = setUpMenu()

    @Subscribe
    fun handle(event: EVENT_SET_UP_SIDE_MENU) = setUpMenu()

    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR) = post(imageChanged)

    @Subscribe
    fun handle(event: EVENT_PROFILE_IMAGE) = post(imageChanged)

    @Subscribe
    fun handle(event: EVENT_DRAWER_BACKGROUND_BITMAP_LOADED) = post(imageChanged)

    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE) = post(imageChanged)

    @Subscribe
    fun handle(event: EVENT_PROFILE_BITMAP_LOADED) = post(imageChanged)
}
