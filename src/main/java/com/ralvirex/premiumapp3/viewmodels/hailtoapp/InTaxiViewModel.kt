/*
 * Drives the hail-to-app "already in a taxi" screen through the HailToAppController of the
 * hail-to-app scope. The two tick visibilities are that controller's flows turned into LiveData.
 * Each start marks the controller active and asks it to check location and then payment, in that
 * order within one coroutine, and those checks update the flows. Taps are logged and forwarded to
 * the controller, which decides where the flow goes next.
 */
package com.ralvirex.premiumapp3.viewmodels.hailtoapp

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.HailToAppController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

/**
 * Hail to app, "already in a taxi?": ticks for location and a usable payment method, then on to
 * paying in the app.
 */
class InTaxiViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val hailToAppController: HailToAppController by Bootstrap.inject(Bootstrap.HAIL_TO_APP_SCOPE)

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlowName() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "InTaxiFragment"

    /**
     * asLiveData collects the controller's flow only while the screen has an active observer.
     */
    val gpsTickVisible: LiveData<Boolean> = hailToAppController.setGpsTickVisibility.asLiveData()
    val paymentTickVisible: LiveData<Boolean> = hailToAppController.setPaymentTickVisibility.asLiveData()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Set synchronously before the checks are launched, so the controller already counts as
        // active when they run.
        hailToAppController.isActive = true
        viewModelScope.launch {
            hailToAppController.checkIsLocationEnabled()
            hailToAppController.checkHasValidPayment()
        }
    }

    fun onPayWithAppClicked() {
        logAction("PayWithApp")
        viewModelScope.launch { hailToAppController.onPayWithApp() }
    }

    fun onAddPaymentClicked() {
        logAction(AnalyticsController.ACTION.ADD_CARD)
        viewModelScope.launch { hailToAppController.onNoPayment() }
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        // Passes true, whereas the call-sign screen's back calls onBack() with no argument.
        viewModelScope.launch { hailToAppController.onBack(true) }
    }

    companion object {
        @JvmStatic
        fun defaultFlowName(): AnalyticsController.FLOW = AnalyticsController.FLOW.HAIL_TO_APP

        @JvmStatic
        fun defaultScreenName(): String = "InTaxi"
    }
}
