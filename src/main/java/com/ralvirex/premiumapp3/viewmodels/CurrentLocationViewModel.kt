package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.utils.post
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * The home screen that asks "where to?": the as-directed home's sheet, plus a "where to" row,
 * a destination edit icon and the two latest recent addresses as suggestions.
 */
class CurrentLocationViewModel(savedStateHandle: SavedStateHandle) : AsDirectedHomeViewModel(savedStateHandle) {

    /** The two suggestion rows (an AppAddress each, or null to hide the row) and their icon colour. */
    data class RecentAddresses(val address1: Any?, val address2: Any?, val iconColour: Int)

    override val className = "CurrentLocationFragment"
    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { resolveScreenName(this) }

    val updateRecentAddresses = MutableLiveData<RecentAddresses>()

    /** The top inset of the window, in pixels. */
    val topInset: Int
        get() = presentationController.topInset

    init {
        viewModelScope.launch {
            addressController.onRecentAddresses.collectLatest { recents ->
                val addresses = recents.take(2).map { AppAddress(it) }
                updateRecentAddresses.post(
                    RecentAddresses(addresses.getOrNull(0), addresses.getOrNull(1), settingsController.secondaryColour)
                )
            }
        }
    }

    /** A suggestion row was tapped; [tag] names the row for analytics. */
    fun onAddressClicked(tag: String?, entry: Any?) {
        if (tag != null) logAction(tag)
        (entry as? AppAddress)?.let { onAddAddress(it) }
    }

    fun onWhereContainerClicked() {
        viewModelScope.launch {
            logAction("WhereTo")
            setBottomSheetState.post(BottomSheetBehavior.STATE_EXPANDED)
            highlightAddress(BookingContent.StageType.DROP_OFF)
            EVENT_SET_ACTION_BAR_TITLE(false)
        }
    }

    fun onDestinationEditIconClicked() {
        viewModelScope.launch {
            logAction("EditDestination")
            hideKeyboardLiveData.post()
            addressController.setPickupFromGPS(false)
            presentationController.showStageLocationPickerFragment(BookingContent.StageType.DROP_OFF, className, true)
        }
    }

    // The bus index lists these handlers on this class, so they are declared here too.
    @Subscribe
    override fun handle(event: EVENT_UI_BOOKING_LIST_UPDATED) = super.handle(event)

    @Subscribe
    override fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) = super.handle(event)

    @Subscribe
    override fun handle(event: EVENT_MAP_MOVE) = super.handle(event)

    @Subscribe
    override fun handle(event: EVENT_NEW_LOCATION) = super.handle(event)

    @Subscribe
    override fun handle(event: EVENT_ADDRESS_SET) = super.handle(event)

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        @JvmStatic
        fun resolveScreenName(model: CurrentLocationViewModel): String =
            if (model.currentSwipeState == BottomSheetBehavior.STATE_EXPANDED) "ExpandedHome" else "Home"
    }
}
