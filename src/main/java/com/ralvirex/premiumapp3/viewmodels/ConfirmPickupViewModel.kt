/*
 * Backs the screen that asks the passenger to keep or change a pickup that is far from them. It
 * shows the booking's pickup address and whether the map is moving, and each tap logs an analytics
 * action and then makes one navigation call. The pickup text is read once, when the model is
 * built, and nothing here updates it afterwards.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import org.greenrobot.eventbus.Subscribe

/** The GPS pickup is far from where the passenger is: confirm it or change it. */
class ConfirmPickupViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "ConfirmPickup" }
    override val className: String = "ConfirmPickupFragment"

    val pickupText = MutableLiveData(BookingController.pickup?.displayAddress.orEmpty())
    val mapMoving = MutableLiveData(false)

    fun onConfirmClicked() {
        logAction("Confirm")
        presentationController.showPlaceBooking()
    }

    fun onChangeClicked() {
        logAction("Change")
        presentationController.showUpdateAddressFragment(BookingContent.StageType.PICKUP)
    }

    fun onBackClicked(visible: Boolean) {
        // A back press while the screen is not visible is ignored, so nothing is logged or popped.
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) = post(mapMoving, event.isMoving)
}
