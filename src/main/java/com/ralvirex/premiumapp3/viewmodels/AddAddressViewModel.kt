package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import org.greenrobot.eventbus.Subscribe

/**
 * The booking's stops (pickup, up to two vias, destination): a stop opens the address search,
 * a via can be removed, and the list follows each address set.
 */
class AddAddressViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "AddVia" }
    override val className: String = "AddAddressFragment"

    /** The stops in order; a missing via is null. */
    val stops = MutableLiveData<List<Pair<BookingContent.StageType, AppAddress?>>>()
    /** The colour of the stop markers. */
    val markerColour = MutableLiveData(settingsController.primaryColour)

    init {
        postStops()
    }

    private fun postStops() = post(stops, listOf(
        BookingContent.StageType.PICKUP to BookingController.pickup,
        BookingContent.StageType.VIA_1 to BookingController.via1,
        BookingContent.StageType.VIA_2 to BookingController.via2,
        BookingContent.StageType.DROP_OFF to BookingController.destination
    ))

    fun onStopClicked(stageType: BookingContent.StageType) {
        logAction(stageType.name)
        presentationController.showUpdateAddressFragment(stageType)
    }

    /** Removing the first via moves the second up. */
    fun onRemoveViaClicked(stageType: BookingContent.StageType) {
        logAction("RemoveVia")
        when (stageType) {
            BookingContent.StageType.VIA_1 -> {
                BookingController.via1 = BookingController.via2
                BookingController.via2 = null
            }
            BookingContent.StageType.VIA_2 -> BookingController.via2 = null
            else -> return
        }
        postStops()
    }

    fun onDoneClicked() {
        logAction(AnalyticsController.ACTION.TICK)
        presentationController.popBackStack()
    }

    @Subscribe
    fun handle(event: EVENT_ADDRESS_SET) = postStops()
}
