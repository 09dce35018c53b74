/*
 * Shows the saved favourites and acts on a tap depending on whether a STAGE_TYPE value was passed.
 * With one, the favourite becomes that booking stage and the stack pops to popToTag; without one,
 * the edit screen opens. The list starts from BookingListController's cached favourites and is
 * replaced on each onGetFavouriteAddresses emission, with the empty state posted alongside it.
 * Adding always opens the add screen for a custom favourite.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * The saved favourites. Opened for a stop, a favourite is used as that stop; otherwise it opens
 * for editing. A custom favourite can be added.
 */
class FavouritesListViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)
    private val bookingListController: BookingListController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "FavouritesListFragment"

    private val stageType: BookingContent.StageType? get() = saveStateHandle["STAGE_TYPE"]
    /**
     * Without a tag, the pop targets this screen's class name.
     */
    private val popToTag: String get() = saveStateHandle["POP_TO_TAG"] ?: className

    val favourites = MutableLiveData<List<FavouriteAddress>>()
    val emptyState = MutableLiveData(false)
    val tintList = MutableLiveData(ColorStateList.valueOf(settingsController.primaryColour))
    val colourUpdate = MutableLiveData(settingsController.primaryContrastColour)

    init {
        // The shared list is copied while holding its own lock, so the copy is not read while any
        // writer holding that same lock changes it; the LiveData keeps the copy.
        postFavourites(synchronized(bookingListController.favourites) { bookingListController.favourites.toList() })
        // A null emission shows the empty state rather than keeping the cached list.
        viewModelScope.launch { addressController.onGetFavouriteAddresses.collectLatest { postFavourites(it.orEmpty()) } }
    }

    private fun postFavourites(list: List<FavouriteAddress>) {
        post(favourites, list)
        // Posted with every list, so the empty view always matches the list it was posted with.
        post(emptyState, list.isEmpty())
    }

    fun onFavouriteClicked(favourite: FavouriteAddress) {
        val stage = stageType
        if (stage == null) {
            logAction("EditFavourite")
            presentationController.showEditFavouriteFragment(favourite.favouriteId, favourite.category, className)
            return
        }
        logAction("UseFavourite")
        // The pop runs only after handleAddressConfirm has returned.
        viewModelScope.launch {
            addressController.handleAddressConfirm(AppAddress(favourite), stage)
            presentationController.popBackStack(popToTag)
        }
    }

    fun onAddClicked() {
        logAction("AddCustom")
        presentationController.showAddFavouriteAddressFragment(FavouriteAddress.Category.Custom, null, className, false,
            PresentationController.UseCase.AddCustomFavourite)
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
        fun defaultScreenName(): String = "FavouritesList"
    }
}
