/*
 * Drives the hail-to-app call-sign screen through the HailToAppController of the hail-to-app
 * scope, which holds the call sign and the validation request state. Typed text is trimmed and
 * stored in the controller, and its callSign flow feeds back to the field. Confirm starts
 * validation, and the request state drives the button through mapPaymentSummaryState. The view
 * model also watches that state itself and calls onValidateSuccess on Success, so moving on does
 * not depend on the button's LiveData being observed.
 */
package com.ralvirex.premiumapp3.viewmodels.hailtoapp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.HailToAppController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Hail to app: the passenger types the taxi's call sign, which is checked against the taxi's
 * position; a valid one leads to the payment summary.
 */
class ValidateVehicleViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    private val hailToAppController: HailToAppController by Bootstrap.inject(Bootstrap.HAIL_TO_APP_SCOPE)

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "ValidateVehicleFragment"

    val callSign: LiveData<String> = hailToAppController.callSign.asLiveData()
    /** The screen's message: where to find the call sign. */
    val message = MutableLiveData(getString(R.string.validate_vehicle_description))
    /**
     * Shares the controller's validation state with the collector in init; this copy only feeds
     * the button.
     */
    val validateState: LiveData<LoadingButton.State> =
        hailToAppController.validateVehicleState.mapPaymentSummaryState().asLiveData()

    /**
     * Runs in viewModelScope for the view model's whole life, independent of the screen's
     * observers. Each emission equal to Success calls onValidateSuccess.
     */
    init {
        viewModelScope.launch {
            hailToAppController.validateVehicleState.collectLatest {
                if (it == HailToAppController.WebApiState.Success) hailToAppController.onValidateSuccess()
            }
        }
    }

    fun onCallSignChanged(text: CharSequence?) {
        // Null text becomes an empty call sign, and surrounding spaces are trimmed: " ab 12 " is
        // stored as "ab 12".
        viewModelScope.launch { hailToAppController.setCallSign(text?.toString()?.trim().orEmpty()) }
    }

    fun onConfirmClicked() {
        logAction("Validate")
        post(hideKeyboardLiveData)
        viewModelScope.launch { hailToAppController.validateVehicle() }
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        viewModelScope.launch { hailToAppController.onBack() }
    }

    fun onCloseClicked() {
        logAction(AnalyticsController.ACTION.CLOSE)
        viewModelScope.launch { hailToAppController.onClosed() }
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.HAIL_TO_APP

        @JvmStatic
        fun defaultScreenName(): String = "ValidateVehicle"
    }
}
