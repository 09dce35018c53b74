package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController

/** The open-source libraries the app uses, by name, with their licences. */
class CreditsListViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIDE_MENU }
    override val screenName: () -> String = { "Credits" }
    override val className: String = "CreditsListFragment"

    /** Library name to licence. */
    val credits = MutableLiveData(CREDITS)

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    companion object {
        private val CREDITS = listOf(
            "AndroidX" to "Apache License 2.0",
            "Material Components for Android" to "Apache License 2.0",
            "Kotlin coroutines" to "Apache License 2.0",
            "Koin" to "Apache License 2.0",
            "EventBus" to "Apache License 2.0",
            "Gson" to "Apache License 2.0",
            "OkHttp" to "Apache License 2.0",
            "Lottie" to "Apache License 2.0",
            "Android-Iconics" to "Apache License 2.0",
            "Maps SDK for Android utility library" to "Apache License 2.0"
        )
    }
}
