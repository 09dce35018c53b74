package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController

/** The device or app version is below what the service needs: the page explaining it, with retry. */
class MinimumRequirementsViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.NONE }
    override val screenName: () -> String = { "MinimumRequirements" }
    override val className: String = "MinimumRequirementsFragment"

    val loading = MutableLiveData(true)
    val error = MutableLiveData(false)
    /** The page loaded. */
    val requirementsUpdated = MutableLiveData<Unit>()
    /** The page is loaded again. */
    val requirementsReset = MutableLiveData<Unit>()

    fun onPageLoaded(success: Boolean) {
        post(loading, false)
        post(error, !success)
        if (success) post(requirementsUpdated)
    }

    fun onRetryClicked() {
        logAction(AnalyticsController.ACTION.TRY_AGAIN)
        post(loading, true)
        post(error, false)
        post(requirementsReset)
    }
}
