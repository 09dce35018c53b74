/*
 * A view model for a screen where the user searches for an address and saves it as a favourite.
 * Lifecycle hooks wire it up. onCreate sets up the favourite from saved state and starts copying
 * address controller flows into LiveData. onResume starts listening for confirmed addresses, and
 * onPause stops listening. Typed text goes through onQueryTextChange, which waits for a pause in
 * typing before querying. A confirmed address is rejected if a favourite already sits at its
 * coordinates; otherwise it is sent on to a confirmation screen or saved. A save emission then
 * pops back to the tag kept in saved state.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class AddFavouriteAddressViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    var addAddressJob: Job? = null
    /**
     * Kept so onPause can cancel the collection that onResume starts. Each resume launches a new
     * collection, so without the cancel a pause and resume would handle every confirmed address
     * twice.
     */
    private var onFavouriteConfirmedJob: Job? = null
    /**
     * Each text change cancels the previous job, so only the latest query can outlive the
     * hold-off.
     */
    private var queryJob: Job? = null

    /**
     * Both controllers come from named Koin scopes. The add-favourite scope is closed in
     * popBackStackToTag, and also in onBackClicked when CLEAR_ON_BACK is set.
     */
    internal val addressController: AddressController by inject(Bootstrap.ADDRESS_SCOPE)
    internal val addFavouriteController: AddFavouriteController by inject(Bootstrap.ADD_FAVOURITE_SCOPE)
    val searchUpdateLiveData = MutableLiveData<UpdateType>()
    val autoCompleteItemsLiveData = MutableLiveData<List<AutocompleteAddress>>()
    val queryItemsLiveData = MutableLiveData<List<PopularAddress>>()

    override val className = "AddFavouriteAddressFragment"
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.FAVOURITES }
    override val screenName: () -> String = { "AddFavouriteAddress" }

    /**
     * Any emission of recent addresses posts UPDATE_MANAGER. SEARCHING and NOT_SEARCHING report
     * whether a query is pending.
     */
    enum class UpdateType {
        UPDATE_MANAGER,
        SEARCHING,
        NOT_SEARCHING
    }

    fun onAddAddressClicked(entry: AppAddress) {
        viewModelScope.launch {
            addressController.handleAddressConfirm(entry, null)
        }
    }

    /**
     * Called for each address emitted by onFavouriteAddressConfirmed while the screen is resumed.
     */
    internal suspend fun addressConfirmed(appAddress: AppAddress) {

        post(hideKeyboardLiveData)
        val existingFavouriteLocation = addressController.getFavouriteAtLatLng(appAddress.latLng)

        // A favourite at exactly the same latLng blocks the add. A red failure toast is shown with
        // a duration of 5000, and nothing is saved.
        if (existingFavouriteLocation != null) {
            EVENT_UI_SHOW_TOAST(
                R.string.add_favourite_failed,
                R.string.add_favourite_failed_location,
                R.color.red,
                5000
            )
            return
        }


        // For custom favourites, the address is stored on the controller and a confirmation screen
        // opens instead of saving. POP_TO_TAG must be present in saved state, or the !! throws.
        if (useCase == PresentationController.UseCase.AddCustomFavourite) {

            addFavouriteController.setConfirmedAddress(appAddress)
            presentationController.showConfirmFavouriteFragment(
                PresentationController.UseCase.ConfirmFavouriteFromApp,
                saveStateHandle.get<String>(POP_TO_TAG)!!
            )
            return
        }
        // All other use cases save straight away.
        saveFavourite(appAddress)
    }

    internal fun clearSearchResults() {

        post(autoCompleteItemsLiveData, emptyList())
        post(queryItemsLiveData, emptyList())
    }

    /**
     * Opens another add screen for a work or home category. It keeps the same pop-to tag, so a
     * later save returns to the same place.
     */
    fun onAddFavoritesClicked(favouriteCategory: FavouriteAddress.Category?) {
        viewModelScope.launch {
            post(hideKeyboardLiveData)
            presentationController.showAddFavouriteAddressFragment(
                favouriteCategory,
                null,
                saveStateHandle.get<String>(POP_TO_TAG)!!,
                true,
                PresentationController.UseCase.AddWorkHomeFavourite
            )
        }
    }

    fun onBackClicked(visible: Boolean) {

        // A back press is ignored while the screen is not visible.
        if (!visible)
            return

        // Resets the search UI first, optionally closes the scope, and then pops a single entry
        // rather than popping to the tag.
        viewModelScope.launch {
            post(hideKeyboardLiveData)
            post(searchUpdateLiveData, UpdateType.NOT_SEARCHING)
            clearSearchResults()

            if (saveStateHandle.get<Boolean?>(CLEAR_ON_BACK) == true) {
                Bootstrap.close(Bootstrap.ADD_FAVOURITE_SCOPE)
            }

            presentationController.popBackStack()
        }

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // setupFavourite reads these two saved-state keys. saveFavourite later depends on the
        // category, favouriteId and existingFavourite that this sets up.
        addFavouriteController.setupFavourite(saveStateHandle["CATEGORY"], saveStateHandle["FAVOURITE_ID"])

        viewModelScope.launch {
            addressController.onAutocompleteAvailable.collectLatest { autocompleteItems ->
                post(autoCompleteItemsLiveData, autocompleteItems)
            }
        }

        viewModelScope.launch {
            // The payload is discarded; every emission becomes UPDATE_MANAGER.
            addressController.onRecentAddresses
                .map { UpdateType.UPDATE_MANAGER }
                .collectLatest { updateType ->
                    post(searchUpdateLiveData, updateType)
                }
        }

        viewModelScope.launch {
            // Any save emission closes the flow through popBackStackToTag.
            addressController.onSaveFavourite.collectLatest {
                popBackStackToTag()
            }
        }

        viewModelScope.launch {
            addressController.onGetAddressByQueryResponse.collectLatest { queryItems ->
                post(queryItemsLiveData, queryItems)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Cancelled and cleared together, so a later onDestroy finds nothing to cancel.
        addAddressJob?.cancel()
        addAddressJob = null
    }

    /**
     * Opens the location picker with the current use case and the same pop-to tag.
     */
    fun onLocationPinClicked() {
        viewModelScope.launch {
            post(hideKeyboardLiveData)
            presentationController.showFavouriteLocationPickerFragment(
                saveStateHandle.get<String>(POP_TO_TAG)!!,
                useCase
            )
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        onFavouriteConfirmedJob?.cancel()
        onFavouriteConfirmedJob = null
    }

    /**
     * Example: "ab" posts NOT_SEARCHING and clears the results. "abc" posts SEARCHING and then
     * waits 1000 ms. If "abcd" arrives within that second, the wait restarts, and only "abcd" is
     * sent.
     */
    fun onQueryTextChange(query: String) {
        queryJob?.cancel()
        queryJob = viewModelScope.launch {
            // Short queries are not sent; longer ones wait for typing to pause
            if (query.length < EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT) {
                post(searchUpdateLiveData, UpdateType.NOT_SEARCHING)
                clearSearchResults()
                return@launch
            }
            post(searchUpdateLiveData, UpdateType.SEARCHING)
            delay(EVENT_SEND_ADDRESS_QUERY_HOLD_OFF_PERIOD)
            addressController.getAddressByQuery(query)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        onFavouriteConfirmedJob = viewModelScope.launch {
            // Uses collect rather than collectLatest, so each confirmed address is handled to the
            // end, in order.
            addFavouriteController.onFavouriteAddressConfirmed.collect { appAddress ->
                addressConfirmed(appAddress)
            }
        }
    }

    fun onSendLookUpClicked(autocompleteAddress: AutocompleteAddress) {
        viewModelScope.launch {
            addressController.sendGooglePlacesLookup(autocompleteAddress, null)
        }
    }

    fun onShowFavouritesListClicked() {
        viewModelScope.launch {
            post(hideKeyboardLiveData)
            presentationController.showFavouritesListFragment(
                true,
                null,
                saveStateHandle.get<String>(POP_TO_TAG)!!
            )
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Only BaseViewModel's onStart is called here. After it, the progress view is told to
        // dismiss.
        super<BaseViewModel>.onStart(owner)

        viewModelScope.launch {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        }
    }

    /**
     * Resets the keyboard, the search state and the results, closes the add-favourite scope, and
     * then pops back to the saved tag.
     */
    internal fun popBackStackToTag() {
        post(hideKeyboardLiveData)
        post(searchUpdateLiveData, UpdateType.NOT_SEARCHING)

        clearSearchResults()
        Bootstrap.close(Bootstrap.ADD_FAVOURITE_SCOPE)
        presentationController.popBackStack(saveStateHandle.get<String>(POP_TO_TAG)!!)
    }

    private suspend fun saveFavourite(appAddress: AppAddress) {
        // The progress view is shown before the save request.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        // Edit cases update the existing favourite and keep its category and name. If
        // existingFavourite is null, nothing is saved.
        if (useCase == PresentationController.UseCase.EditWorkHomeFavourite || useCase == PresentationController.UseCase.EditCustomFavourite) {
            addFavouriteController.existingFavourite?.let { existingFavourite ->
                addressController.saveFavourite(
                    addFavouriteController.favouriteId,
                    appAddress,
                    existingFavourite.category,
                    existingFavourite.name,
                    SaveFavourite.Action.UpdateAddress
                )
            }
        } else {
            // A new favourite gets a null id. Its name is the Home string for Home, and the work
            // string for every other category.
            addressController.saveFavourite(
                null,
                appAddress,
                addFavouriteController.category,
                addFavouriteController.category.let {
                    ApplicationInstance.context.getString(if (it == FavouriteAddress.Category.Home) R.string.favourite_home else R.string.favourite_work)
                },
                SaveFavourite.Action.AddAddress
            )
        }
    }

    companion object {
        /**
         * The wait after the last keystroke (1000 ms) and the minimum query length (3 characters),
         * both used by onQueryTextChange.
         */
        private const val EVENT_SEND_ADDRESS_QUERY_HOLD_OFF_PERIOD = 1000L
        private const val EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT = 3
        /**
         * Saved-state keys: POP_TO_TAG names the back stack target, and CLEAR_ON_BACK makes back
         * presses close the add-favourite scope.
         */
        const val POP_TO_TAG = "POP_TO_TAG"
        const val CLEAR_ON_BACK = "CLEAR_ON_BACK"
    }
}
