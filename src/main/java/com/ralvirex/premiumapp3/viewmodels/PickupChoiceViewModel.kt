package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Point
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import org.greenrobot.eventbus.Subscribe

/**
 * When rebooking: keep the pickup shown on the map or choose another; the choice pop-up sits
 * over the pickup's position on screen.
 */
class PickupChoiceViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "PickupChoiceFragment"

    val popupPosition = MutableLiveData<Point?>()

    fun onKeepPickupClicked() {
        logAction("KeepPickup")
        presentationController.popToBookingFragment()
    }

    fun onChangePickupClicked() {
        logAction("ChangePickup")
        presentationController.showUpdateAddressFragment(BookingContent.StageType.PICKUP)
    }

    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        presentationController.popBackStack()
    }

    @Subscribe
    fun handle(event: EVENT_SCREEN_POSITION) = post(popupPosition, event.pickupScreenLocation)

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        @JvmStatic
        fun defaultScreenName(): String = "PickupChoice"
    }
}
