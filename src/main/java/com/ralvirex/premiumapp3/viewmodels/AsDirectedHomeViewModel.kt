/*
 * Home-screen view model that turns address lookups, map movement, bus events and bottom-sheet
 * swipes into LiveData the fragment observes, and updates the shared BookingController as the user
 * confirms a pickup or destination. onCreate starts collectors on the AddressController flows.
 * onStart and onStop register and unregister the bus subscriber, so the @Subscribe handlers run
 * only in between. onResume either sends the user to the booking flow or rebuilds the whole UI
 * through updateUi. State shared across these paths is currentSwipeState (collapsed or expanded
 * sheet), stageType (which address field is highlighted), collapsedPickupAddress (the address
 * shown in the collapsed bar) and the isMapMoving and isGesture pair, which is used to detect when
 * a map drag ends.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_UP_SIDE_MENU
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.BookingScreen
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.dpToPx
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.post
import com.ralvirex.premiumapp3.utils.toCalendar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.IIcon
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Open, and so are the bus handlers, so a subclass can override them. Almost every public entry
 * point launches on viewModelScope, so its work runs after the caller returns.
 */
open class AsDirectedHomeViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle), KoinComponent, AnalyticsScreenReporter {

    private val bookingListController: BookingListController by inject()
    private val permissionsController: PermissionsController by inject()
    /**
     * Resolved from the ADDRESS_SCOPE scope rather than the default one. It is internal, so other
     * code in the module can reach it.
     */
    internal val addressController: AddressController by inject(Bootstrap.ADDRESS_SCOPE)

    val showHailToAppButton = MutableLiveData<Boolean>()
    val updateHailToAppButtonUi = MutableLiveData<HailToAppButtonUi>()
    val updateLocationBarUi = MutableLiveData<Boolean>()
    val updateFooterHeight = SingleObserverConsumableLiveData<Unit>()
    val updateMyLocationVisibility = SingleObserverConsumableLiveData<Boolean>()
    val updateAutocompleteAddresses = MutableLiveData<List<AutocompleteAddress>?>()
    val updateAddresses = MutableLiveData<Unit>()
    val updateCustomAddressList = MutableLiveData<List<PopularAddress>?>()
    val updateGreetingMessage = MutableLiveData<Pair<CharSequence, IIcon>>()
    /**
     * In this code it is only posted as Pair(false, false), from the favourites collector in
     * onCreate.
     */
    val updateAddressEditVisibility = MutableLiveData<Pair<Boolean, Boolean>>()
    val updateActiveBookingsUi = MutableLiveData<ActiveBookingsUi>()
    val updatePopularUi = MutableLiveData<PopularUi>()
    val setAddressAdapterSearching = MutableLiveData<Boolean>()
    val setBottomSheetState = MutableLiveData<Int>()
    val clearBottomSheet = SingleObserverConsumableLiveData<Unit>()
    val highlightAddress = SingleObserverConsumableLiveData<HighLightAddressUi>()
    val updatePickupDestinationText = SingleObserverConsumableLiveData<Pair<String?, String?>>()
    val showViaHighlight = SingleObserverConsumableLiveData<Unit>()
    val showFooterAnimation = SingleObserverConsumableLiveData<Int>()
    val clearAddressFocus = SingleObserverConsumableLiveData<BookingContent.StageType>()
    val clearAddressAdapter = SingleObserverConsumableLiveData<Unit>()
    /**
     * Text of the collapsed pickup bar. updateCollapsedPickup rewrites it together with
     * confirmBtnState.
     */
    val onAddressFound = MutableLiveData<String>("")
    /**
     * updateCollapsedPickup sets NotReady when the lookup failed, InActive once an address is
     * known, and Active while an address is still being found.
     */
    val confirmBtnState = MutableLiveData<LoadingButton.State>(LoadingButton.State.NotReady)
    val updatePickupText = SingleObserverConsumableLiveData<String>()
    val updatePinAnimation = SingleObserverConsumableLiveData<PinAnimationState>()
    /**
     * Seeded from BookingController when the view model is built. updateUi refreshes it on each
     * resume and after each address is set.
     */
    val tellDriverBtnEnabled = MutableLiveData<Boolean>(BookingController.hasPickup())

    /**
     * Setting the value also posts it to setBottomSheetState, so assigning it in onStateCollapsed
     * or onStateExpanded echoes the state back to the view.
     */
    var currentSwipeState = BottomSheetBehavior.STATE_COLLAPSED
        set(value) {
            field = value
            setBottomSheetState.post(value)
        }

    /**
     * Starts on DROP_OFF if a pickup already exists, else on PICKUP. highlightAddress overwrites
     * it each time it runs. Text queries, autocomplete lookups, map-move address requests and the
     * location pin all read it.
     */
    var stageType: BookingContent.StageType =
        if (BookingController.hasPickup()) BookingContent.StageType.DROP_OFF else BookingContent.StageType.PICKUP

    /**
     * Value from the last EVENT_MAP_MOVE. handleMapMove compares it with the new value to detect
     * when movement starts or stops.
     */
    private var isMapMoving = false

    /**
     * Whether the last map move came from a user gesture. Only a stop that follows a gesture event
     * triggers an address lookup.
     */
    private var isGesture = false

    /**
     * Kept per view model instance, so the via hint is posted at most once while this instance
     * lives.
     */
    private var viaHighlightShown = false

    /**
     * Set from found addresses while the sheet is collapsed, and from the cached GPS pickup on
     * expand. It is cleared when a user drag ends and a new lookup starts. onConfirmClicked reads
     * it, and a null-island address is never stored here.
     */
    internal var collapsedPickupAddress: AppAddress? = null

    /**
     * Bus registration is done by hand in onStart and onStop.
     */
    override val autoSubscribe = false
    override val flowName: () -> AnalyticsController.FLOW =
        { AnalyticsController.FLOW.BOOKING_CONFIGURATION }

    /**
     * Evaluated each time it is read, so logSwipe, which runs after currentSwipeState changes,
     * reports "ExpandedHome" or "Home" for the new state.
     */
    override val screenName: () -> String =
        { if (currentSwipeState == BottomSheetBehavior.STATE_EXPANDED) "ExpandedHome" else "Home" }

    override val className = "AsDirectedHomeFragment"

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        viewModelScope.launch { addressController.onAutocompleteAvailable.collectLatest { addresses ->
            updateAutocompleteAddresses.post(addresses)
        } }
        viewModelScope.launch { addressController.onRecentAddresses.collectLatest {
            // Recent addresses refresh the list only while no pickup is set, or while the sheet is
            // not collapsed. A collapsed sheet that already has a pickup ignores them.
            if (!BookingController.hasPickup() || currentSwipeState != BottomSheetBehavior.STATE_COLLAPSED) {
                updateAddresses.post(Unit)
            }
        } }
        viewModelScope.launch { addressController.onGetFavouriteAddresses.collectLatest { addresses ->
            if (!BookingController.hasPickup() || currentSwipeState != BottomSheetBehavior.STATE_COLLAPSED) {
                updateCustomAddressList.post(addresses?.toPopularAddresses(ApplicationInstance.context))
                updateAddressEditVisibility.post(Pair(false, false))
                updateFooterHeight()
            }
        } }
        viewModelScope.launch { addressController.onGetAddressByQueryResponse.collectLatest { event ->
            val location = event.location
            val origin = event.origin
            // This local shadows the property, so the check below uses the stage carried by the
            // event, not the field currently highlighted.
            val stageType = event.stageType
            // A pickup query result is used only while no pickup is set. Drop-off results are
            // always passed on for autocomplete.
            if (stageType == BookingContent.StageType.PICKUP && !BookingController.hasPickup()
                || stageType == BookingContent.StageType.DROP_OFF
            ) {
                addressController.requestAutocompleteAddresses(location, stageType, origin)
            }
        } }
        viewModelScope.launch { addressController.onAddressFound.collectLatest { event ->
            if (currentSwipeState == BottomSheetBehavior.STATE_COLLAPSED) {
                event.address?.let { address ->
                    if (!isNullIsland(address)) {
                        collapsedPickupAddress = address
                    }

                    updateCollapsedPickup()
                }
            }
        } }

        // Posts the first highlight for the starting stageType, then the hail button visibility
        // and the field texts, and resets the vehicle specification.
        viewModelScope.launch {
            highlightAddress(stageType)
            updateHailToAppButtonVisibility()
            updatePickupDestinationText()
            BookingController.resetVehicleSpecification()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Bus.registerSubscriber(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModelScope.launch {
            // When a booking already exists, the home setup is skipped and the user is taken
            // straight to the booking flow.
            if (BookingController.hasBooking()) {
                hideKeyboardLiveData.post()
                goToBookingFragment()
                return@launch
            }

            EVENT_MAP_CONFIG(MapViewModel.STATE.HOME)
            EVENT_SHOW_NAVIGATION_FAB(true)
            bookingListController.sendGetAppBookingList(false)
            // When the map is in centre-on-me mode, it moves to the best known position at zoom
            // 18.
            if (LocationController.isCentreOnMe)
                EVENT_MOVE_MAP_POSITION(LocationController.getBestLatLng(), zoom = 18f)

            // The highlight goes to pickup until one is set, then to drop-off.
            highlightAddress(if (!BookingController.hasPickup()) BookingContent.StageType.PICKUP else BookingContent.StageType.DROP_OFF)

            // The pickup is refreshed only on a collapsed sheet, and only when none is set or the
            // current one came from GPS, so a pickup the user typed or picked is left alone. The
            // refresh runs in CoroutineUtility.workScope instead of viewModelScope.
            if (currentSwipeState == BottomSheetBehavior.STATE_COLLAPSED &&
                (!BookingController.hasPickup() || BookingController.pickup?.isGPS == true)
            ) {
                CoroutineUtility
                    .workScope()
                    .launch { refreshPickupAndCentre() }
            }

            EVENT_SET_UP_SIDE_MENU()

            // A collapsed sheet shows the burger navigation. An expanded sheet calls the title
            // event with false.
            if (currentSwipeState == BottomSheetBehavior.STATE_COLLAPSED)
                EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BURGER)
            else
                EVENT_SET_ACTION_BAR_TITLE(false)

            updateUi()

            showFooterAnimation()
            showRatingDialog()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Bus.unregisterSubscriber(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Any pending debounced footer post is dropped and the address query is cancelled when the
        // owner is destroyed.
        footerHeightJob?.cancel()
        footerHeightJob = null
        cancelQueryAddressText()
    }

    /**
     * Handle to the pending debounced footer-height post. updateFooterHeight cancels and replaces
     * it on each call.
     */
    private var footerHeightJob: Job? = null

    @Subscribe
    open fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        viewModelScope.launch { handleLocationPermission(event) }
    }

    @Subscribe
    open fun handle(event: EVENT_MAP_MOVE) {
        // The launch lets the suspend handleMapMove run from a plain bus callback.
        viewModelScope.launch { handleMapMove(event) }
    }

    @Subscribe
    open fun handle(event: EVENT_UI_BOOKING_LIST_UPDATED) {
        // A new booking list changes the active-bookings card, the hail-to-app button and the
        // greeting, whose wording depends on whether any bookings exist.
        viewModelScope.launch {
            updateActiveBookings()
            updateHailToAppButton()
            updateGreetingMessage()
        }
    }

    @Subscribe
    open fun handle(event: EVENT_NEW_LOCATION) {
        viewModelScope.launch { moveMapToBestLatLngIfCentred() }
    }

    @Subscribe
    open fun handle(event: EVENT_ADDRESS_SET) {
        viewModelScope.launch { handleAddressSet(event.stageType) }
    }

    private fun showFooterAnimation() {
        // presentationController.showFooter guards the animation. It is set before posting, so
        // each later call returns at once while the flag stays true.
        if (presentationController.showFooter) return
        presentationController.showFooter = true
        showFooterAnimation.post(settingsController.primaryColour)
    }

    private fun showViaHighlight() {
        // Requires the hint not already shown by this instance, vias enabled in settings, and the
        // hint not dismissed in preferences. A screen view is logged before the hint is posted.
        if (!viaHighlightShown && settingsController.isCanAddVias && !PreferencesController.isViaHintDismissed) {
            viaHighlightShown = true
            AnalyticsController.logScreen(ViaHighlightScreenReporter(this))
            showViaHighlight.post(Unit)
        }
    }

    fun onActiveBookingClicked() {
        viewModelScope.launch {
            logAction("ActiveBooking")
            // More than one active non-hail-to-app booking opens the booking list. Otherwise the
            // latest active booking opens directly.
            if (bookingListController.getActiveNonHailToAppBookingCount() > 1)
                presentationController.showBookingListFragment()
            else
                presentationController.showBookingScreen(bookingListController.getLatestActiveBooking())
        }
    }

    fun onAddAddress(address: AppAddress) {
        viewModelScope.launch { logAndHandleAddressConfirm(address) }
    }

    fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) {
        viewModelScope.launch {
            // Any category other than Home, including null, is logged as "AddWork".
            logAction(if (favouriteCategory === FavouriteAddress.Category.Home) "AddHome" else "AddWork")
            presentationController.showAddFavouriteAddressFragment(
                favouriteCategory,
                null,
                className,
                true,
                PresentationController.UseCase.AddWorkHomeFavourite
            )
        }
    }

    fun onAddViaClicked() {
        viewModelScope.launch {
            logAction("AddVia")
            hideKeyboardLiveData.post()
            // Like the other handlers that leave the home screen, it calls setPickupFromGPS(false)
            // before navigating.
            addressController.setPickupFromGPS(false)
            presentationController.showAddViaFragment(
                BookingController.pickup,
                BookingController.via1,
                BookingController.via2,
                BookingController.destination
            )
        }
    }

    fun onAddressTextChange(text: String) {
        viewModelScope.launch {
            // Text equal to the current address of the highlighted stage counts as empty, because
            // the field is only showing the chosen address. For example, if the pickup reads
            // "Station Rd" and the text is "Station Rd", currentText becomes "", searching turns
            // off and the query is cancelled.
            val currentText = text
                .takeIf {
                    if (stageType == BookingContent.StageType.PICKUP) it != BookingController.pickup?.displayAddress
                    else it != BookingController.destination?.displayAddress
                }.orEmpty()

            setAddressAdapterSearching.post(currentText.isNotEmpty())

            // Fewer than three characters cancels any query. "ab" clears the list, while "abc"
            // starts a query for the current stageType.
            if (currentText.length < 3)
                cancelQueryAddressText()
            else
                addressController.queryAddressText(currentText, stageType)
        }
    }

    fun onBackClicked(isVisible: Boolean) {
        // Ignored when the back control is not visible. On a collapsed sheet only the action is
        // logged and the keyboard hidden.
        if (!isVisible) return
        viewModelScope.launch {
            logAction(AnalyticsController.ACTION.BACK)
            hideKeyboardLiveData.post()
            if (currentSwipeState == BottomSheetBehavior.STATE_COLLAPSED)
                return@launch

            updateHailToAppButtonVisibility()
            clearBottomSheet.post(Unit)
            // Only asks the view to collapse. currentSwipeState itself changes when the view then
            // calls onStateCollapsed.
            setBottomSheetState.post(BottomSheetBehavior.STATE_COLLAPSED)
            EVENT_SHOW_MAP(true, true, false)
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BURGER)
        }
    }

    fun onCentreOnMeClicked() {
        viewModelScope.launch {
            logAction("CentreOnMe")
            centreOnCurrentLocation()
        }
    }

    fun onCollapsedPickupClicked() {
        // Expands the sheet with the pickup field highlighted so the user can edit the collapsed
        // pickup.
        viewModelScope.launch {
            setBottomSheetState.post(BottomSheetBehavior.STATE_EXPANDED)
            highlightAddress(BookingContent.StageType.PICKUP)
            addressController.setPickupFromGPS(false)
            EVENT_SET_ACTION_BAR_TITLE(false)
        }
    }

    fun onConfirmClicked() {
        viewModelScope.launch {
            logAction("Confirm")
            // Nothing happens until a usable address is shown in the collapsed bar. Both a null
            // address and a null-island address return early.
            val address = collapsedPickupAddress ?: return@launch

            if (isNullIsland(address)) return@launch

            // The highlight is built before the confirm runs, so the confirmed pickup text is
            // posted separately through updatePickupText.
            highlightAddress(BookingContent.StageType.DROP_OFF)
            addressController.handleAddressConfirm(address, BookingContent.StageType.PICKUP)
            updatePickupText.post(address.displayAddress)
            addressController.setPickupFromGPS(false)
            setBottomSheetState.post(BottomSheetBehavior.STATE_EXPANDED)
            EVENT_SET_ACTION_BAR_TITLE(false)
        }
    }

    fun onDestinationEditTextClicked() {
        viewModelScope.launch { logAction("Destination") }
    }

    fun onEditAddressFocusChange(text: String, stageType: BookingContent.StageType) {
        viewModelScope.launch {
            // The highlight comes first, so the text check below compares against the address of
            // the newly focused stage.
            highlightAddress(stageType)
            onAddressTextChange(text)
        }
    }

    fun onEditFavourite(favouriteAddress: AppAddress) {
        viewModelScope.launch {
            logAction(if (favouriteAddress.favouriteCategory === FavouriteAddress.Category.Home) "EditHome" else "EditWork")
            presentationController.showEditFavouriteFragment(
                favouriteAddress.favouriteId,
                favouriteAddress.favouriteCategory,
                className
            )
        }
    }

    fun onFirstGlobalLayout() {
        viewModelScope.launch {
            // The map is shown only while the sheet is collapsed. The location bar and footer
            // height are measured once the layout exists.
            EVENT_SHOW_MAP(currentSwipeState == BottomSheetBehavior.STATE_COLLAPSED, true)
            updateLocationBar()
            updateFooterHeight()
        }
    }

    fun onHailToAppClicked() {
        viewModelScope.launch {
            // A current hail-to-app booking opens its all-done screen. Otherwise the in-taxi
            // screen opens.
            bookingListController.getCurrentHailToApp()?.let {
                logAction("AlreadyInTaxi")
                presentationController.showAllDoneFragment(it)
            }
                ?: run {
                    logAction("PayingInApp")
                    presentationController.showInTaxiFragment()
                }
        }
    }

    fun onLocationEnabledClicked() {
        viewModelScope.launch {
            logAction("EnableLocation")
            permissionsController.checkModulePermission(PermissionsController.Modules.Location, true)
        }
    }

    fun onLocationPinClicked() {
        viewModelScope.launch {
            hideKeyboardLiveData.post()
            logAction(
                if (stageType == BookingContent.StageType.PICKUP) "MapSetPickup" else "MapSetDestination"
            )
            addressController.setPickupFromGPS(false)
            presentationController.showStageLocationPickerFragment(stageType, className)
        }
    }

    fun onMapPaddingChanged(paddingBottom: Int) {
        // Only top and bottom padding are set. The top comes from topPadding and the bottom from
        // the view's measured footer.
        viewModelScope.launch { EVENT_UI_UPDATE_MAP_PADDING(0, topPadding, 0, paddingBottom) }
    }

    fun onPickupEditIconClicked() {
        viewModelScope.launch {
            logAction("EditPickup")
            hideKeyboardLiveData.post()
            addressController.setPickupFromGPS(false)
            presentationController.showStageLocationPickerFragment(
                BookingContent.StageType.PICKUP,
                className,
                true
            )
        }
    }

    fun onPickupEditTextClicked() {
        viewModelScope.launch { logAction("Pickup") }
    }

    fun onShowFavourites(logTag: String? = "MyFavourites") {
        viewModelScope.launch {
            showFavourites(logTag, this@AsDirectedHomeViewModel)
        }
    }

    fun onStateCollapsed() {
        viewModelScope.launch {
            currentSwipeState = BottomSheetBehavior.STATE_COLLAPSED
            logSwipe()

            // Collapsing resets the pickup to the cached GPS pickup. It becomes null when there is
            // no cached pickup or when the cached one is null island.
            BookingController.pickup = addressController.getCachedGPSPickup()?.let {
                if (isNullIsland(it)) null else it
            }

            // This runs after currentSwipeState is set, so the hail button can show again.
            // updatePopularUi below reads the restored pickup.
            updateHailToAppButtonVisibility()

            cancelQueryAddressText()
            // Collapsing discards the destination and moves the highlight back to pickup.
            BookingController.clearDestination()
            highlightAddress(BookingContent.StageType.PICKUP)
            updatePopularUi()

            updateFooterHeight()
            // GPS-driven pickup updates are turned back on only when the restored pickup came from
            // GPS.
            if (BookingController.pickup?.isGPS == true)
                addressController.setPickupFromGPS(true)
            EVENT_SHOW_MAP(true, true, false)
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BURGER)
        }
    }

    fun onStateDragging() {
        viewModelScope.launch {
            hideKeyboardLiveData.post()
            addressController.setPickupFromGPS(false)
            // Passing true hides the hail button during the drag, whatever the sheet state.
            updateHailToAppButtonVisibility(true)
            EVENT_SHOW_MAP(true, true, false)
            EVENT_SET_ACTION_BAR_TITLE()
        }
    }

    fun onStateExpanded() {
        viewModelScope.launch {
            currentSwipeState = BottomSheetBehavior.STATE_EXPANDED
            logSwipe()

            updateHailToAppButtonVisibility()
            addressController.setPickupFromGPS(false)
            // The cached GPS pickup, unless it is null island, becomes the collapsed address and
            // the map centres on it at zoom 18.
            addressController.getCachedGPSPickup()?.takeUnless { isNullIsland(it) }?.let {
                collapsedPickupAddress = it
                EVENT_MOVE_MAP_POSITION(it.latLng, zoom = 18f)
            }

            EVENT_SHOW_MAP(false, true, false)
            EVENT_SET_ACTION_BAR_TITLE(false)

            showViaHighlight()
        }
    }

    fun onTellDriverClicked() {
        viewModelScope.launch {
            hideKeyboardLiveData.post()
            addressController.setPickupFromGPS(false)
            // Marks the booking as as-directed before handing off to the destination-selected
            // flow.
            BookingController.isAsDirected = true
            presentationController.destinationSelected(PresentationController.UseCase.SelectPickupFromHome)
        }
    }

    fun onViaHighlightViewDismissed() {
        viewModelScope.launch {
            dismissViaHighlight()
        }
    }

    fun sendLookup(autocompleteAddress: AutocompleteAddress) {
        viewModelScope.launch {
            logAction("Autocomplete")
            // The lookup is tagged with whichever stage is currently highlighted.
            addressController.sendGooglePlacesLookup(autocompleteAddress, stageType)
        }
    }

    /**
     * The address list is cleared at once, and so is the controller's query: the cancel starts
     * undispatched, so it cannot land after (and stop) the query for the text typed next.
     */
    private fun cancelQueryAddressText() {
        clearAddressAdapter.post()

        CoroutineUtility
            .workScope()
            .launch(start = CoroutineStart.UNDISPATCHED) { addressController.cancelQueryAddressText() }
    }

    private suspend fun centreOnCurrentLocation() {
        // isCentreOnMe is set first, so a map move caused by the jump below is not treated as the
        // user leaving centre-on-me. Only gestures clear it.
        val location = LocationController.currentLatLng

        LocationController.isCentreOnMe = true
        // Cancels any pending lookup by lat/long before requesting the pickup address for the
        // current position.
        addressController.cancelCurrentAddressByLatLong()
        addressController.requestAddress(location, BookingContent.StageType.PICKUP, AddressController.AddressSource.Default)
        EVENT_MOVE_MAP_POSITION(location, zoom = 18f)
    }

    private suspend fun goToBookingFragment() {
        hideKeyboardLiveData.post()
        addressController.setPickupFromGPS(false)
        // Uses the same hand-off as onTellDriverClicked, without setting isAsDirected.
        presentationController.destinationSelected(PresentationController.UseCase.SelectPickupFromHome)
    }

    private suspend fun handleAddressSet(stageType: BookingContent.StageType) {
        if (stageType == BookingContent.StageType.PICKUP) {
            // Only a non-GPS address moves the flow on. A set pickup with an existing booking goes
            // to the booking flow and returns before updateUi. Without a booking, the highlight
            // moves to drop-off.
            if (BookingController.hasPickup() && !BookingController.pickup!!.isGPS) {
                if (BookingController.hasBooking()) {
                    goToBookingFragment()
                    return
                }
                // A non-GPS pickup was chosen, so move on to the destination.
                handleAddressSetNoBooking(BookingContent.StageType.DROP_OFF)
            }
        } else {
            // A set non-GPS destination works the same way: with a booking it goes to the booking
            // flow, otherwise the highlight moves back to pickup.
            if (BookingController.hasDestination() && !BookingController.destination!!.isGPS) {
                if (BookingController.hasBooking()) {
                    goToBookingFragment()
                    return
                }
                handleAddressSetNoBooking(BookingContent.StageType.PICKUP)
            }
        }

        // Reached for GPS-sourced or missing addresses, and for every case without a booking.
        updateUi()
        updatePickupDestinationText()
    }

    private fun handleAddressSetNoBooking(stageToHighLight: BookingContent.StageType) {
        hideKeyboardLiveData.post()

        // The opposite stage loses focus. For example, highlighting DROP_OFF posts PICKUP to
        // clearAddressFocus.
        val stageToClear = if (stageToHighLight == BookingContent.StageType.PICKUP) BookingContent.StageType.DROP_OFF else BookingContent.StageType.PICKUP
        clearAddressFocus.post(stageToClear)

        highlightAddress(stageToHighLight)
    }

    private suspend fun handleMapMove(mapMove: EVENT_MAP_MOVE) {
        val location = mapMove.centre
        // The previous values are captured before they are overwritten, so transitions can be
        // detected.
        val isMapMovingWas = isMapMoving
        val isGestureWas = isGesture

        isGesture = mapMove.isGesture
        isMapMoving = mapMove.isMoving

        // Any user gesture leaves centre-on-me mode and drops the lookup in progress for the old
        // position.
        if (isGesture) {
            LocationController.isCentreOnMe = false
            addressController.cancelCurrentAddressByLatLong()
        }

        // No lookup while the map is still moving, or when the movement did not come from a
        // gesture. For example, a drag sends moving gesture events and then a stop event. On the
        // stop, isGestureWas is true, so the code falls through and requests an address. A
        // programmatic recentre stops with isGestureWas false and only refreshes the UI.
        if (isMapMoving || !isGestureWas) {
            updateMyLocation()
            updatePinAnimation(isMapMovingWas)
            updateCollapsedPickup()
            return
        }

        // Clearing the address makes updateCollapsedPickup show the finding-location text until
        // onAddressFound delivers the result.
        collapsedPickupAddress = null
        addressController.setPickupFromGPS(false)
        addressController.requestAddress(location, stageType, AddressController.AddressSource.Default)
        updateMyLocation()
        updatePinAnimation(isMapMovingWas)
        updateCollapsedPickup()
    }

    internal fun highlightAddress(stage: BookingContent.StageType) {
        // Stored first, because HighLightAddressUi below and later queries read the property.
        stageType = stage

        val pickupStage = stage == BookingContent.StageType.PICKUP

        val pickupDisplayString = BookingController.pickup?.displayAddress
        val destinationDisplayString = BookingController.destination?.displayAddress
        val displayAddress = if (pickupStage) pickupDisplayString else destinationDisplayString

        val allowEdit = settingsController.isAllowAddressEdit

        val viasEnabled = settingsController.isCanAddVias
        // The pickup edit icon needs address editing allowed and a pickup text.
        val showPickupIcon = allowEdit && pickupDisplayString.isNullOrEmpty().not()
        // The destination edit icon also needs vias turned off, so showViaIcon ends up equal to
        // viasEnabled. With vias on, the destination icon is false and the via icon true. With
        // vias off, both depend on the other flags and the via icon is false.
        val showDestinationIcon = allowEdit && !viasEnabled && destinationDisplayString.isNullOrEmpty().not()
        val showViaIcon = !showDestinationIcon && viasEnabled

        // Posts the same pair as updatePickupDestinationText(), so both fields refresh with every
        // highlight.
        updatePickupDestinationText.post(Pair(pickupDisplayString, destinationDisplayString))
        highlightAddress.post(
            HighLightAddressUi(
                stageType,
                displayAddress,
                showPickupIcon,
                showDestinationIcon,
                showViaIcon
            )
        )
    }

    private fun logSwipe() {
        // Must run after currentSwipeState changes. The action and the lazily built screenName
        // both read it.
        logAction(if (currentSwipeState == BottomSheetBehavior.STATE_COLLAPSED) AnalyticsController.ACTION.SWIPE_BACK else AnalyticsController.ACTION.SWIPE_OPEN)
        logScreen()
    }

    private fun showRatingDialog() {
        // Only the latest completed booking is considered, and the dialog is skipped if
        // preferences record that this bookingId was already prompted.
        val booking = bookingListController.getLatestCompletedBooking() ?: return
        if (!PreferencesController.loadBookingRatingPrompted(booking.bookingId)) {
            presentationController.showBookingCompleteRatingDialogs(booking.bookingId)
        }
    }

    private fun updateActiveBookings() {
        val activeCount = bookingListController.getActiveNonHailToAppBookingCount()

        // The card is hidden when there are no active non-hail-to-app bookings. The non-null
        // assertion below relies on a positive count implying a latest booking.
        if (activeCount <= 0) {
            updateActiveBookingsUi.post(ActiveBookingsUi(false, false))
            return
        }

        val latest = bookingListController.getLatestActiveNonHailToAppBooking()!!
        val utcPickupDate = latest.utcPickupDate
        // A booking without a UTC pickup time also hides the card.
        if (utcPickupDate == null) {
            updateActiveBookingsUi.post(ActiveBookingsUi(false, false))
            return
        }

        // The gap is taken in either direction and truncated to whole days. A pickup 23 hours away
        // gives 0 days and counts as within a day. A pickup 25 hours away gives 1 day and does
        // not.
        val withinADay =
            TimeUnit.MILLISECONDS.toDays(abs(utcPickupDate.time - Calendar.getInstance().timeInMillis)) < 1L

        val date: String?
        val time: String?
        if (latest.isFlight &&
            bookingListController.getBookingScreen(latest) != BookingScreen.CONFIRMATION
            && !latest.pickupMessage.isNullOrEmpty() &&
            withinADay
        ) {
            time = getString(R.string.go)
            date = getString(R.string.ready_to_go)
        } else {
            // If the local date does not convert to a Calendar, both texts are null.
            val localPickupDate = latest.localPickupDate.toCalendar()
            date = localPickupDate?.bookingDateFormat()
            time = localPickupDate?.bookingTimeFormat()
        }

        val ui = ActiveBookingsUi(
            activeCount > 1,
            true,
            if (latest.isFlight) RalvirexIcons.Icon.aci_plane else RalvirexIcons.Icon.aci_calendar_tick,
            date,
            time
        )

        updateActiveBookingsUi.post(ui)
    }

    internal fun updateCollapsedPickup() {
        // While the map moves, or when no address is known, the bar shows finding-location.
        // Otherwise it shows the error text for a failed address, or else the address itself.
        if (!isMapMoving) {
            if (collapsedPickupAddress != null) {
                if (collapsedPickupAddress == LocationController.FAILED_ADDRESS) {
                    confirmBtnState.post(LoadingButton.State.NotReady)
                    onAddressFound.post(getString(R.string.error_no_address_found))
                } else {
                    confirmBtnState.post(LoadingButton.State.InActive)
                    onAddressFound.post(collapsedPickupAddress!!.displayAddress)
                }
                return
            }
        }

        confirmBtnState.post(LoadingButton.State.Active)
        onAddressFound.post(getString(R.string.finding_location))
    }

    /**
     * Peek height of the sheet: the bottom inset plus 280 dp.
     */
    val footerPeakHeight: Int
        get() = presentationController.bottomInset + 280.dpToPx

    /**
     * Footer height less the standard margin.
     */
    val paddingBottom: Int
        get() = footerPeakHeight - UiUtility.STANDARD_MARGIN_PX

    /**
     * Top inset plus 61 dp. onMapPaddingChanged uses it as the map's top padding.
     */
    val topPadding: Int
        get() = presentationController.topInset + UiUtility.getDPToPixels(61).toInt()

    /**
     * Top inset plus the 8 dp constant.
     */
    val translateY: Int
        get() = presentationController.topInset + BOTTOM_SHEET_TRANSLATE_Y_PX

    /**
     * Debounced: each call cancels the pending post, so only the last call within 250 ms reaches
     * the view. updateUi triggers it twice, once directly and once through updateLocationBar, and
     * the view still gets one post.
     */
    private fun updateFooterHeight() {
        footerHeightJob?.cancel()
        footerHeightJob = viewModelScope.launch {
            delay(FOOTER_HEIGHT_JOB_DELAY)
            updateFooterHeight.post()
        }
    }

    private fun updateGreetingMessage() {
        val hasBookings = bookingListController.getBookingList().isNotEmpty()
        // Local hours 0 to 11 give morning, 12 to 16 afternoon and 17 to 23 evening. The "_first"
        // strings are used when the booking list is empty, and the first name is passed as the
        // format argument.
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

        when {
            currentHour in 0..11 -> {
                val text = getText(
                    if (hasBookings)
                        R.string.good_morning
                    else
                        R.string.good_morning_first, ProfileController.firstName
                )
                updateGreetingMessage.post(
                    Pair(text, RalvirexIcons.Icon.aci_morning)
                )
            }

            currentHour in 12..16 -> {
                val text = getText(
                    if (hasBookings)
                        R.string.good_afternoon
                    else
                        R.string.good_afternoon_first, ProfileController.firstName
                )
                updateGreetingMessage.post(
                    Pair(text, RalvirexIcons.Icon.aci_afternoon)
                )
            }

            else -> {
                val text = getText(
                    if (hasBookings)
                        R.string.good_evening
                    else
                        R.string.good_evening_first, ProfileController.firstName
                )
                updateGreetingMessage.post(
                    Pair(text, RalvirexIcons.Icon.aci_evening)
                )
            }
        }
    }

    private fun updateHailToAppButton() {
        viewModelScope.launch {
            // Nothing is posted when hail-to-app is disabled, so the button keeps its last state.
            if (!settingsController.isHailToAppEnabled) return@launch
            val hailToApp = bookingListController.isCurrentHailToApp()

            // An active hail-to-app booking switches the button to white on pickup colour, the
            // paying-in-app text, the pay-in-app icon and the medium icon size. Otherwise it shows
            // header text on card colour, the already-in-taxi text, the taxi icon and the large
            // size.
            updateHailToAppButtonUi.post(
                HailToAppButtonUi(
                    ContextCompat.getColor(ApplicationInstance.context, if (hailToApp) R.color.white else R.color.text_header),
                    ContextCompat.getColor(ApplicationInstance.context, if (hailToApp) R.color.pickup_colour else R.color.card_background),
                    getString(if (hailToApp) R.string.paying_in_app else R.string.already_in_taxi_button),
                    if (hailToApp) RalvirexIcons.Icon.aci_pay_in_app else RalvirexIcons.Icon.aci_taxi,
                    IconicsSize.res(if (hailToApp) R.dimen.icon_size_medium else R.dimen.icon_size_large)
                )
            )
        }
    }

    private fun updateHailToAppButtonVisibility(isDragging: Boolean = false) {
        viewModelScope.launch {
            // Visible only when not dragging, on a collapsed sheet, with hail-to-app enabled.
            showHailToAppButton.post(
                !isDragging &&
                    currentSwipeState == BottomSheetBehavior.STATE_COLLAPSED &&
                    settingsController.isHailToAppEnabled
            )
        }
    }

    internal fun updateLocationBar() {
        // Posts true when location permission is missing, so the bar offering to enable it can
        // show. The footer is measured again because the bar changes its height.
        val locationDenied = !permissionsController.hasModulePermission(PermissionsController.Modules.Location)
        updateLocationBarUi.post(locationDenied)
        updateFooterHeight()
    }

    private fun updateMyLocation() {
        // The my-location button shows only when location permission is granted and the map is not
        // already centred on the user.
        val show = !LocationController.isCentreOnMe &&
            permissionsController.hasModulePermission(PermissionsController.Modules.Location)
        updateMyLocationVisibility.post(show)
    }

    private fun updatePickupDestinationText() {
        updatePickupDestinationText.post(
            Pair(
                BookingController.pickup?.displayAddress,
                BookingController.destination?.displayAddress
            )
        )
    }

    private fun updatePinAnimation(wasMapMoving: Boolean) {
        // Posts only on transitions: not-moving to moving gives Moving, and moving to stopped
        // gives Finished. Two events in the same state post nothing.
        if (this.isMapMoving && !wasMapMoving)
            updatePinAnimation.post(PinAnimationState.Moving)
        else if (!this.isMapMoving && wasMapMoving)
            updatePinAnimation.post(PinAnimationState.Finished)
    }

    private fun updatePopularUi() {
        // Defaults give a hidden bar with zero colours, an empty title and the point-of-interest
        // icon.
        var isVisible = false
        var popularTitle = ""
        var popularContentColour = 0
        var popularBarColour = 0
        var popularIcon = RalvirexIcons.Icon.aci_poi

        BookingController.pickup?.let { pickup ->
            if (pickup.hasMeetingPoints() && pickup.isGPS)
            {
                isVisible = true
                popularBarColour = settingsController.primaryColour
                popularTitle = getString(R.string.welcome_to, pickup.displayFirstLineNoComma)
                popularContentColour = settingsController.primaryContrastColour

                popularIcon = when {
                    pickup.isAirport -> RalvirexIcons.Icon.aci_airport
                    else -> popularIcon
                }
            }
        }

        updatePopularUi.post(
            PopularUi(
                isVisible,
                popularBarColour,
                popularTitle,
                popularIcon,
                popularContentColour
            )
        )
    }

    /**
     * Refreshes every home widget. The location bar and footer updates share the debounced footer
     * post.
     */
    private fun updateUi() {
        updateActiveBookings()
        updatePopularUi()
        updateFooterHeight()
        updateLocationBar()
        updateMyLocation()
        updateHailToAppButton()
        updateGreetingMessage()
        tellDriverBtnEnabled.post(BookingController.hasPickup())

        // Checks notification permission with the same call onLocationEnabledClicked makes for
        // location, but with false as the second argument.
        permissionsController.checkModulePermission(PermissionsController.Modules.Notification, false)
    }

    /**
     * State for the hail-to-app button, built in updateHailToAppButton. The colours are resolved
     * colour ints.
     */
    data class HailToAppButtonUi(
        val accentColour: Int,
        val backgroundColour: Int,
        val text: String,
        val startIcon: RalvirexIcons.Icon,
        val startIconSize: IconicsSize
    )

    /**
     * When the card is hidden, only the two flags are set and the icon and texts stay null.
     */
    data class ActiveBookingsUi(
        val multipleBookingsVisible: Boolean,
        val latestBookingVisible: Boolean,
        val latestBookingIcon: RalvirexIcons.Icon? = null,
        val latestBookingDateText: String? = null,
        val latestBookingTimeText: String? = null
    )

    /**
     * State for the welcome bar. The colours are 0 when the bar is hidden.
     */
    data class PopularUi(
        val isVisible: Boolean,
        val popularBarColour: Int,
        val popularTitle: String,
        val popularIcon: RalvirexIcons.Icon,
        val popularColour: Int
    )

    /**
     * Highlighted stage and its address text, plus which edit or via icons to show. Built only by
     * highlightAddress.
     */
    data class HighLightAddressUi(
        val stageType: BookingContent.StageType,
        val displayAddress: String?,
        val showEditPickup: Boolean,
        val showEditDestination: Boolean,
        val showVia: Boolean
    )

    /**
     * Pin transitions posted by updatePinAnimation when the map starts or stops moving.
     */
    enum class PinAnimationState {
        Moving,
        Finished
    }

    companion object {
        /**
         * Debounce window for the footer-height post, in milliseconds.
         */
        private const val FOOTER_HEIGHT_JOB_DELAY = 250L
        private val BOTTOM_SHEET_TRANSLATE_Y_PX = 8.dpToPx
    }
}
