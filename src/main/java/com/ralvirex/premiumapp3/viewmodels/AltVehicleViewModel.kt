/*
 * Mirrors the flows of an AltVehicleController into state flows that the UI reads, and forwards
 * user actions back to that controller. The controller is fetched lazily from a Bootstrap scope on
 * first use, which the collectors started in onCreate trigger, and onCleared closes that scope. A
 * back press either asks the UI to collapse an expanded bottom sheet through a one-off shared flow
 * or clears the controller down, depending on the last sheet state the UI reported.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.BottomSheetState
import com.ralvirex.premiumapp3.composable.controls.VehicleRowState
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.services.AltVehicleController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.scope.ScopeCallback

class AltVehicleViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    var peakSheetHeightPx: Int = 0

    /****************************************************************************************
     *                      <!><!>    DEPENDENCY INJECTION    <!><!>
     ***************************************************************************************/
    private val altVehicleController: AltVehicleController by lazy {
        val scope = Bootstrap.getScope(Bootstrap.ALT_VEHICLE_SCOPE)
        val controller = scope.get<AltVehicleController>(AltVehicleController::class, null, null)
        // register the controller for scope callbacks only once
        if (controller is OnScopeCallback && !controller.isCallbackRegistered) {
            controller.isCallbackRegistered = true
            scope.registerCallback(controller as ScopeCallback)
        }
        controller
    }
    val vehicleRowStates = MutableStateFlow<List<VehicleRowState>>(emptyList())
    val switchBtnText = MutableStateFlow("")
    val switchBtnState = MutableStateFlow<LoadingButton.State>(LoadingButton.State.InActive)
    /**
     * Until the controller's countdown emits, the text is formatted with an empty argument.
     */
    val countDownTimerText = MutableStateFlow(getString(R.string.no_thanks_continue_waiting, ""))

    // bottom sheet state
    private var bottomSheetValue: BottomSheetState = BottomSheetState.Collapsed
    /**
     * This flow has no replay, so an emission made while nothing collects it is lost rather than
     * delivered later.
     */
    val collapseBottomSheet = MutableSharedFlow<Unit>() // a one off event

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            setupControllerObservers()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            EVENT_SHOW_NAVIGATION_FAB(false, false)
        }
    }

    private fun setupControllerObservers() {
        viewModelScope.launch {
            // collectLatest cancels an unfinished emit when a newer list arrives, so only the
            // latest list is reordered and published.
            altVehicleController.vehicleRowStates.collectLatest { vehicles ->
                // order should be selected, then other.
                vehicleRowStates.emit(orderSelectedVehicleFirst(vehicles))
            }
        }

        viewModelScope.launch {
            altVehicleController.selectedVehicleType.collectLatest { selectedType ->
                switchBtnText.emit(getString(R.string.switch_to, selectedType))
            }
        }

        viewModelScope.launch {
            altVehicleController.countdownRemaining.collectLatest {
                // Each remaining count is shown with an "s" suffix, so 12 becomes "12s" inside the
                // formatted string.
                countDownTimerText.emit(getString(R.string.no_thanks_continue_waiting, "${it}s"))
            }
        }

        viewModelScope.launch {
            altVehicleController.switchBtnState.collectLatest {
                switchBtnState.emit(it)
            }
        }
    }

    /**
     * Returns a new list with the first selected row moved to the front and the others in their
     * original order, so [A, B(selected), C] becomes [B, A, C]. With no selected row, it returns
     * an unchanged copy.
     */
    fun orderSelectedVehicleFirst(vehicles: List<VehicleRowState>)
            : List<VehicleRowState> {

        val localList = vehicles.toMutableList()
        val selectedIndex = vehicles.indexOfFirst { it.isSelected }

        if (selectedIndex != -1) {
            val selectedVehicle = vehicles[selectedIndex]
            when(selectedIndex) {
                0 -> {} // already first item.
                else -> {
                    localList.remove(selectedVehicle)
                    localList.add(0, selectedVehicle)
                }
            }
        }

        return localList
    }

    fun onVehicleClicked(id: Int) {
        viewModelScope.launch {
            altVehicleController.updateSelectedVehicle(id)
        }
    }

    fun onSwitchClicked() {
        viewModelScope.launch {
            altVehicleController.modifyBookingVehicle()
        }
    }

    fun onContinueWaitingClicked() {
        viewModelScope.launch {
            altVehicleController.clearDown()
        }
    }

    fun onBottomSheetCurrentUpdate(sheetValue: BottomSheetState) {
        // Only the last reported value is kept, and onBackClicked reads it to choose its action.
        if (bottomSheetValue == sheetValue) return
        bottomSheetValue = sheetValue
    }

    fun onBackClicked(isVisible: Boolean) {
        // Back presses are ignored unless the caller reports the screen as visible.
        if (!isVisible) return
        viewModelScope.launch {
            logAction(AnalyticsController.ACTION.BACK)
            // Only Expanded collapses the sheet, and Collapsed or any other state clears the
            // controller down instead.
            when(bottomSheetValue) {
                BottomSheetState.Expanded -> {
                    collapseBottomSheet.emit(Unit)
                }
                else -> altVehicleController.clearDown()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the scope here means the next view model's lazy lookup resolves its controller
        // from a new scope.
        Bootstrap.close(Bootstrap.ALT_VEHICLE_SCOPE)
    }
}
