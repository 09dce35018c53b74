package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Picking an address on the map: the address under the pin is looked up as the map stops;
 * confirming hands it to the add-favourite flow, or from the stage picker to that booking stage.
 */
class FavouriteLocationPickerViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)
    private val addFavouriteController: AddFavouriteController by Bootstrap.inject(Bootstrap.ADD_FAVOURITE_SCOPE)

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "LocationPickerFragment"

    /** The address under the pin, its position, and whether it is still being looked up. */
    val locationUpdate = MutableLiveData<Triple<AppAddress?, LatLng?, Boolean>>()
    private var address: AppAddress? = null

    init {
        viewModelScope.launch {
            addressController.onAddressFound.collectLatest { found ->
                address = found.address
                post(locationUpdate, Triple(found.address, found.address?.latLng, false))
            }
        }
        onMapStopped(LocationController.currentLatLng)
    }

    fun onMapStopped(latLng: LatLng?) {
        latLng ?: return
        post(locationUpdate, Triple(address, latLng, true))
        viewModelScope.launch {
            addressController.requestAddress(latLng, BookingContent.StageType.PICKUP, AddressController.AddressSource.Default)
        }
    }

    fun onConfirmClicked() {
        val chosen = address ?: return
        logAction("Confirm")
        viewModelScope.launch {
            // The stage picker sets that stage of the booking and goes back to the screen it names.
            saveStateHandle.get<BookingContent.StageType>(PresentationController.STAGE_TYPE)?.let { stageType ->
                addressController.handleAddressConfirm(chosen, stageType)
                presentationController.popBackStack(saveStateHandle.get<String>(PresentationController.POP_TO_TAG)!!)
                return@launch
            }
            addFavouriteController.setConfirmedAddress(chosen)
            presentationController.popBackStack()
            // The add-favourite screen hears a confirmed address only while resumed: it is told once it is back.
            CoroutineUtility.workScope().launch {
                addressController.onFavouriteAddressConfirmed.run { subscriptionCount.first { it > 0 }; emit(chosen) }
            }
        }
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.FAVOURITES

        @JvmStatic
        fun defaultScreenName(): String = "FavouriteLocationPicker"
    }
}
