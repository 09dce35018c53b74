/*
 * Handles the rebook choice pop-up with three buttons and one bus event. Keeping the pickup, or
 * taking the cached GPS address, both continue with destinationSelected(UseCase.None), while
 * cancel only pops the screen. The address controller comes from the ADDRESS_SCOPE Koin scope.
 * EVENT_SCREEN_POSITION supplies the pickup's on-screen point, posted unchanged as popupPosition,
 * which may be null.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Point
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import org.greenrobot.eventbus.Subscribe

/**
 * When rebooking: keep the earlier booking's pickup or take the current location, then the booking
 * screen opens; the choice pop-up sits over the pickup's position on screen.
 */
class PickupChoiceViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /**
     * Both values come from companion functions, so they can be read without an instance.
     */
    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "PickupChoiceFragment"

    private val addressController: AddressController by inject(Bootstrap.ADDRESS_SCOPE)

    val popupPosition = MutableLiveData<Point?>()

    fun onKeepPickupClicked() {
        logAction("KeepPickup")
        presentationController.destinationSelected(PresentationController.UseCase.None)
    }

    /** The current location becomes the pickup; while it is unknown, the pickup is searched for. */
    fun onChangePickupClicked() {
        logAction("ChangePickup")
        // A null cached GPS address sends the user to the pickup search screen and leaves
        // BookingController.pickup as it was.
        val current = addressController.cachedGPSPickup
            ?: return presentationController.showUpdateAddressFragment(BookingContent.StageType.PICKUP)
        // Set before destinationSelected so the next step sees the new pickup.
        BookingController.pickup = current
        presentationController.destinationSelected(PresentationController.UseCase.None)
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
