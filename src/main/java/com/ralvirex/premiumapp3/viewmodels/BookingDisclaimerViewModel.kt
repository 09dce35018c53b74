/*
 * Backs a booking disclaimer screen. On create, it reads BookingController's shared state for the
 * current vehicle specification and publishes that entry's formatted pre-auth amount, or pops back
 * if there is no entry. On start, it posts action-bar and map events. Back logs analytics and then
 * pops. Book resets cv2 and then confirms pickup and destination.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.PaymentUtility
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BookingDisclaimerViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {
    /**
     * Holds no text until onCreate emits the formatted amount.
     */
    val preAuthAmount = MutableStateFlow("")

    fun onBackClicked(isVisible: Boolean) {
        // Clicks are ignored while isVisible is false.
        if(!isVisible) return
        viewModelScope.launch {
            logAction(AnalyticsController.ACTION.BACK)
            presentationController.popBackStack()
        }
    }

    fun onBookClicked() {
        with(BookingController) {
            // Reset before confirmPickupAndDestination runs.
            cv2 = ""
            confirmPickupAndDestination()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            with(BookingController) {
                // Because apply returns its non-null receiver, the pop in the elvis branch runs
                // only when the map has no entry for the current id.
                vehicleSpecStateMap[currentVehicleSpecificationId]?.apply {
                    this@BookingDisclaimerViewModel.preAuthAmount.emit(
                        PaymentUtility.getFormattedPrice(this.quoteCurrency, this.preAuthAmount)
                    )
                } ?: presentationController.popBackStack()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            EVENT_SET_ACTION_BAR_TITLE(false)
            EVENT_SHOW_MAP(false)
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        }
    }

}
