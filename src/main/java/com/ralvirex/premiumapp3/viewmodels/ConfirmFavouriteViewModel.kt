/*
 * Drives the confirm-favourite screen. On creation it works out which of Home and Work are still
 * free among the saved favourites, and it collects the address lines and the save result from two
 * controllers' flows. Choosing a category or typing a name re-evaluates the add button. Adding
 * sets the button Active and launches the save. When the save flow emits, the button shows
 * Success, the add-favourite scope is closed, and the back stack pops to the tag held in saved
 * state.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Confirms a new favourite: the address lines, Home / Work (offered while not yet saved) or a
 * named Custom favourite, then saves it through the AddressController.
 */
class ConfirmFavouriteViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "ConfirmFavouriteFragment"

    /**
     * Both controllers come from their own Bootstrap scopes; bookingListController comes from the
     * default Koin context.
     */
    private val addFavouriteController: AddFavouriteController by Bootstrap.inject(Bootstrap.ADD_FAVOURITE_SCOPE)
    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)
    private val bookingListController: BookingListController by inject()

    /** Whether Home and Work may still be chosen (each at most once). */
    val showFavouriteCategory = MutableLiveData<Pair<Boolean, Boolean>>()
    val selectedCategory = MutableLiveData<FavouriteAddress.Category>()
    val addButtonText = MutableLiveData(getString(R.string.add_favourite))
    val addButtonState = MutableLiveData(LoadingButton.State.NotReady)
    val customText = MutableLiveData(TextFieldValue(""))
    val displayAddress = MutableLiveData<Pair<String, String>>()

    init {
        // Reads the saved categories while holding the list's lock, taking a snapshot. If only
        // Home is saved, the pair posted is (false, true).
        val saved = synchronized(bookingListController.favourites) { bookingListController.favourites.map { it.category } }
        post(showFavouriteCategory, Pair(FavouriteAddress.Category.Home !in saved, FavouriteAddress.Category.Work !in saved))
        viewModelScope.launch {
            // collectLatest posts each emitted pair of address lines as it arrives.
            addFavouriteController.addressLines.collectLatest { post(displayAddress, it) }
        }
        viewModelScope.launch {
            addressController.onSaveFavourite.collectLatest {
                post(addButtonState, LoadingButton.State.Success)
                // Order matters: success is shown, then the scope is closed, then the pop. The pop
                // tag must be in saved state under POP_TO_TAG, or the !! throws.
                Bootstrap.close(Bootstrap.ADD_FAVOURITE_SCOPE)
                presentationController.popBackStack(saveStateHandle.get<String>(AddFavouriteAddressViewModel.POP_TO_TAG)!!)
            }
        }
    }

    fun onFavouriteClicked(category: FavouriteAddress.Category) {
        post(selectedCategory, category)
        updateButton()
    }

    fun onCustomTextChange(text: TextFieldValue) {
        post(customText, text)
        updateButton()
    }

    /** Done on the keyboard saves the custom favourite once it has a name. */
    fun onCustomTextDone() {
        post(hideKeyboardLiveData)
        // InActive is the ready state set by updateButton, so Done saves only when a category is
        // chosen and, for Custom, the name is not blank.
        if (addButtonState.value == LoadingButton.State.InActive) onAddClicked()
    }

    fun onAddClicked() {
        // Nothing is sent without a chosen category or a pending favourite from
        // addFavouriteController.
        val category = selectedCategory.value ?: return
        val address = addFavouriteController.newFavourite ?: return
        // Home and Work take fixed string resources as names; any other category uses the trimmed
        // custom text, so "  Gym " is saved as "Gym".
        val name = when (category) {
            FavouriteAddress.Category.Home -> getString(R.string.favourite_home)
            FavouriteAddress.Category.Work -> getString(R.string.favourite_work)
            else -> customText.value?.text?.trim().orEmpty()
        }
        logAction("AddFavourite")
        // Active shows the button as busy until onSaveFavourite emits, and the collector in init
        // then sets Success.
        post(addButtonState, LoadingButton.State.Active)
        viewModelScope.launch {
            addressController.saveFavourite(null, address, category, name, SaveFavourite.Action.AddAddress)
        }
    }

    private fun updateButton() {
        val category = selectedCategory.value
        // Work with empty text is ready, while Custom with only spaces is not; with no category
        // chosen, nothing is ready.
        val ready = category != null &&
            (category != FavouriteAddress.Category.Custom || customText.value?.text?.isNotBlank() == true)
        // onCustomTextDone tests for InActive, so the two states chosen here decide whether Done
        // saves.
        post(addButtonState, if (ready) LoadingButton.State.InActive else LoadingButton.State.NotReady)
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.FAVOURITES

        @JvmStatic
        fun defaultScreenName(): String = "ConfirmFavourite"
    }
}
