/*
 * Runs the screen shown after a tip-and-rate flow finishes: it passes controller state to the view
 * and logs user actions. The tip-and-rate controller is looked up lazily from a scope keyed by the
 * use case, and the booking list controller is injected. onCreate collects the completed scenario
 * into LiveData. onStart configures the completed state, asks for a booking status check and hides
 * the map and navigation button.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.utils.post

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject
import org.koin.core.scope.ScopeCallback

class TipAndRateCompleteViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /**
     * Read at construction, so the lazy controller below resolves from the scope of the use case
     * present when this view model was built.
     */
    private val scopeQualifier = useCase.scope

    private val tipAndRateController: TipAndRateController by lazy {
        val scope = Bootstrap.getScope(scopeQualifier)
        val controller = scope.get<TipAndRateController>()
        // Register the controller's scope callback only once
        if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
            // The flag is stored on the controller itself, not on this view model, so any later
            // lookup that returns the same instance skips registering again.
            controller.isCallbackRegistered = true
            scope.registerCallback(controller as ScopeCallback)
        }
        controller
    }

    private val bookingListController: BookingListController by inject()

    /**
     * Falls back to an empty string when the profile has no first name, so the initial value is
     * never null.
     */
    val firstName = MutableLiveData<String>(ProfileController.firstName ?: "")
    val completed = MutableLiveData<TipAndRateController.Complete>()

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TIP_AND_RATE }
    override val screenName: () -> String = { "TipAndRateComplete" }
    override var className = "TipAndRateCompleteFragment"
    private suspend fun navigateBack() {
        tipAndRateController.navigateBack()
    }

    fun onBackClicked(isVisible: Boolean) {
        // Clicks while the screen is not visible are dropped, with no logging and no navigation.
        if (!isVisible) {
            return
        }
        viewModelScope.launch {
            logAction(AnalyticsController.ACTION.BACK)
            navigateBack()
        }
    }

    fun onCloseClicked(isVisible: Boolean) {
        if (!isVisible) {
            return
        }
        viewModelScope.launch {
            logAction(AnalyticsController.ACTION.CLOSE)
            navigateBack()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            // collectLatest drops unfinished handling of an earlier value when a newer one
            // arrives.
            tipAndRateController.completedScenario.collectLatest {
                completed.post(it)
            }
        }
    }

    fun onDoneClicked() {
        viewModelScope.launch {
            logAction("Done")
            navigateBack()
        }
    }


    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        tipAndRateController.configureCompletedState(useCase)
        // A status check is sent only when the controller holds a booking id; a null id skips it.
        tipAndRateController.bookingId
            ?.let { bookingListController.sendCheckBookingStatus(it) }

        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(false, true)
    }


}
