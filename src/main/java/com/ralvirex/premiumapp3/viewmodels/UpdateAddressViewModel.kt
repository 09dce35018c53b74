/*
 * Drives the screen that replaces one stop of the booking: pickup (FOB reads the pickup too), a
 * via or the drop-off, taken from the STAGE_TYPE saved state. At start it shows the stop's current
 * address from BookingController and collects the AddressController's autocomplete results into
 * suggestions and a message. Typing starts a debounced search, and tapping a suggestion looks it
 * up into the chosen address, which enables Save. Save asks the controller to confirm the address,
 * and the matching EVENT_ADDRESS_SET ends progress and signals completion. Progress drives
 * editable, so the input is locked while a lookup or save is pending.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * Changing one stop of the booking being configured (pickup, a via or the destination): the
 * address is searched by text (autocomplete), the chosen one is looked up and shown with its
 * postcode, and Save makes it the stop.
 */
class UpdateAddressViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    /** Whether the typed text is searched, its suggestions shown. */
    enum class UpdateType { SEARCHING, NOT_SEARCHING }

    /** The stop being changed and its current address. */
    data class StageState(val stageType: BookingContent.StageType, val address: AppAddress?)

    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "UpdateAddress" }
    override val className: String = "UpdateAddressFragment"

    /**
     * A missing STAGE_TYPE falls back to PICKUP, so the screen then edits the pickup.
     */
    val stageType: BookingContent.StageType =
        saveStateHandle["STAGE_TYPE"] ?: BookingContent.StageType.PICKUP

    val stageState = MutableLiveData<StageState>()
    val addressText = MutableLiveData<String>()
    val suggestions = MutableLiveData<List<AutocompleteAddress>>()
    val updateType = MutableLiveData(UpdateType.NOT_SEARCHING)
    val progress = MutableLiveData(false)
    val updateCompleted = MutableLiveData<Unit>()
    val updateCancelled = MutableLiveData<Unit>()
    /** Saving the stop's own address again closes the screen with no change. */
    val updateDismissed = MutableLiveData<Unit>()
    /**
     * Fixed at construction from stageType: PICKUP and FOB share one title, DROP_OFF has its own,
     * and every other stage gets the via hint.
     */
    val titleRes = MutableLiveData(when (stageType) {
        BookingContent.StageType.PICKUP, BookingContent.StageType.FOB -> R.string.where_are_you
        BookingContent.StageType.DROP_OFF -> R.string.where_are_we_going
        else -> R.string.via_hint
    })
    val messageRes = MutableLiveData<Int>()
    /**
     * The inverse of progress, so input is locked while a lookup or save runs.
     */
    val editable = progress.map { !it }
    val postcode = MutableLiveData<String>()
    /** The chosen address, looked up. */
    val addressList = MutableLiveData<List<AppAddress>>()
    val saveEnabled = MutableLiveData(false)

    /**
     * Set only by a lookup's callback. While it is null (no lookup yet, or one that found
     * nothing), Save does nothing.
     */
    private var chosen: AppAddress? = null

    /**
     * The pending debounced search, kept so that the next keystroke can cancel it.
     */
    private var queryJob: Job? = null

    init {
        val current = when (stageType) {
            BookingContent.StageType.PICKUP, BookingContent.StageType.FOB -> BookingController.pickup
            BookingContent.StageType.VIA_1 -> BookingController.via1
            BookingContent.StageType.VIA_2 -> BookingController.via2
            BookingContent.StageType.DROP_OFF -> BookingController.destination
        }
        post(stageState, StageState(stageType, current))
        post(addressText, current?.displayAddress.orEmpty())
        // An empty result list replaces the choose prompt with the no-address message.
        // collectLatest abandons handling of one list as soon as a newer list arrives.
        viewModelScope.launch {
            addressController.onAutocompleteAvailable.collectLatest {
                post(suggestions, it)
                post(messageRes, if (it.isEmpty()) R.string.error_no_address_found else R.string.update_address_choose)
            }
        }
    }

    /** Searches after a short pause in typing, from three characters. */
    fun onAddressTextChanged(text: String) {
        // Cancelling first means only the last text within the hold-off is searched. For example,
        // typing "Lon" and then "Lond" within a second sends only "Lond".
        queryJob?.cancel()
        // The length is measured after trimming. "  ab " trims to two characters, so it clears the
        // suggestions and leaves search mode instead of searching.
        if (text.trim().length < MIN_QUERY_LENGTH) {
            post(suggestions, emptyList())
            post(updateType, UpdateType.NOT_SEARCHING)
            return
        }
        // Waits QUERY_HOLD_OFF_MS, one second, before searching. A cancel during the delay stops
        // the request, and the search is sent with the trimmed text, the stage type and the
        // current position.
        queryJob = viewModelScope.launch {
            delay(QUERY_HOLD_OFF_MS)
            post(updateType, UpdateType.SEARCHING)
            addressController.requestAutocompleteAddresses(text.trim(), stageType, LocationController.getCurrentLatLng())
        }
    }

    /** A chosen suggestion is looked up; once found, Save can make it the stop. */
    fun onSuggestionClicked(autocompleteAddress: AutocompleteAddress) {
        logAction("Suggestion")
        post(hideKeyboardLiveData)
        post(progress, true)
        viewModelScope.launch {
            // The callback receives the looked-up address or null. Null disables Save and shows
            // the no-address message. A PopularAddress fills the postcode, and any other kind
            // leaves the postcode empty.
            addressController.lookupAddress(autocompleteAddress) { address ->
                chosen = address
                post(progress, false)
                post(addressList, listOfNotNull(address))
                post(postcode, (address?.enhancedAddress as? PopularAddress)?.postcode.orEmpty())
                post(saveEnabled, address != null)
                if (address == null) post(messageRes, R.string.error_no_address_found)
            }
        }
    }

    fun onSaveClicked() {
        val address = chosen ?: return
        logAction("Save")
        // Compares the full display text, so picking the stop's current address dismisses the
        // screen without saving anything.
        if (address.displayFullAddress == stageState.value?.address?.displayFullAddress) return post(updateDismissed)
        // Progress stays on until the EVENT_ADDRESS_SET for this stage arrives.
        post(progress, true)
        viewModelScope.launch { addressController.handleAddressConfirm(address, stageType) }
    }

    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        post(hideKeyboardLiveData)
        viewModelScope.launch { addressController.cancelQueryAddressText() }
        post(updateCancelled)
    }

    @Subscribe
    fun handle(event: EVENT_ADDRESS_SET) {
        // Events for other stages are ignored, so only a save for the stop being edited completes
        // this screen.
        if (event.stageType != stageType) return
        post(progress, false)
        post(updateCompleted)
    }

    companion object {
        private const val MIN_QUERY_LENGTH = 3
        private const val QUERY_HOLD_OFF_MS = 1000L
    }
}
