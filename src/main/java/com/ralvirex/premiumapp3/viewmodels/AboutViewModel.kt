package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.BuildConfig
import com.ralvirex.premiumapp3.services.AnalyticsController

/** About the app: its name and version, and the open-source credits. */
class AboutViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "AboutFragment"

    val versionText = MutableLiveData(BuildConfig.VERSION_NAME)
    val subtitle = MutableLiveData(settingsController.appTitle.orEmpty())
    val tint = MutableLiveData(ColorStateList.valueOf(settingsController.primaryColour))
    val textColour = MutableLiveData(settingsController.primaryColour)
    /** The privacy, rate, share, contact and licences rows show; the debug row only in a debug build. */
    val rowsVisible = MutableLiveData(true)
    val debugVisible = MutableLiveData(BuildConfig.DEBUG)
    /** Opens the credits list. */
    val showCredits = MutableLiveData<Unit>()

    fun onLicencesClicked() {
        logAction("Licences")
        post(showCredits)
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.SIDE_MENU

        @JvmStatic
        fun defaultScreenName(): String = "About"
    }
}
