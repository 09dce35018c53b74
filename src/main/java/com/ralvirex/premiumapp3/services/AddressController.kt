package com.ralvirex.premiumapp3.services

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.feed.AppGetAddressesByQuery
import com.ralvirex.premiumapp3.feed.DeleteFavourite
import com.ralvirex.premiumapp3.feed.GetAddressDetail
import com.ralvirex.premiumapp3.feed.GetAutocompleteAddresses
import com.ralvirex.premiumapp3.feed.GetMapMarkers
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feed.cache.CheckGetReverseGeocodeCache
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.data.GetReverseGeocodeRequest
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.isNullIsland
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

/**
 * Finds and confirms the addresses of a booking (pickup, vias, destination) and of favourites:
 * positions are turned into addresses with GetReverseGeocode, favourites are saved with
 * SaveFavourite, and typed text is searched in the confirmed (recent) addresses and on the
 * server (AppGetAddressesByQuery); home's search also gets the server's suggestions
 * (GetAutocompleteAddresses), and a chosen suggestion's position comes from GetAddressDetail.
 */
class AddressController : BaseController() {

    enum class AddressSource {
        GPS,
        Default
    }

    /** The address found for a position. */
    class AddressFound(
        val address: AppAddress?,
        val stageType: BookingContent.StageType,
        val source: AddressSource
    )

    /** The addresses matching a text query, with the query and the position it was made from. */
    class AddressQueryResult(
        val items: List<PopularAddress>,
        val location: String,
        val origin: LatLng?,
        val stageType: BookingContent.StageType?
    ) : List<PopularAddress> by items

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }

    val onAddressConfirmed = MutableSharedFlow<Pair<AppAddress?, BookingContent.StageType>>()
    val onFavouriteAddressConfirmed = MutableSharedFlow<AppAddress>()
    val onAddressFound = MutableSharedFlow<AddressFound>()
    val onAutocompleteAvailable = MutableSharedFlow<List<AutocompleteAddress>>()
    /** The recent addresses, newest first; the latest list (none at first) is replayed to a screen that starts collecting later. */
    val onRecentAddresses = MutableSharedFlow<List<PopularAddress>>(replay = 1).apply { tryEmit(emptyList()) }
    /** The saved favourites; the latest list is replayed to a screen that starts collecting later. */
    val onGetFavouriteAddresses = MutableSharedFlow<List<FavouriteAddress>?>(replay = 1)
    val onGetAddressByQueryResponse = MutableSharedFlow<AddressQueryResult>()
    val onSaveFavourite = MutableSharedFlow<FavouriteAddress>()
    val onBookingUpdate = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    private val recentAddresses = mutableListOf<PopularAddress>()

    private var isPickupFromGPS = false
    private var addressByLatLngCall: Tasks.Deferred? = null
    private var queryJob: kotlinx.coroutines.Job? = null

    /** The last pickup found from the GPS position. */
    var cachedGPSPickup: AppAddress? = null
        @JvmName("cachedGPSPickupValue") get
        private set

    init {
        requestFavourites()
    }

    fun getCachedGPSPickup(): AppAddress? = cachedGPSPickup

    fun setPickupFromGPS(fromGPS: Boolean) {
        isPickupFromGPS = fromGPS
    }

    fun cancelCurrentAddressByLatLong() {
        addressByLatLngCall?.cancel()
        addressByLatLngCall = null
    }

    /**
     * Looks up the address at [latLng] and posts it on [onAddressFound] (FAILED_ADDRESS when none
     * is found). A GPS pickup is also kept as [cachedGPSPickup] and, while the pickup follows the
     * GPS position, confirmed.
     */
    suspend fun requestAddress(latLng: LatLng?, stageType: BookingContent.StageType, source: AddressSource) {
        if (latLng == null) {
            onAddressFound.emit(AddressFound(LocationController.FAILED_ADDRESS, stageType, source))
            return
        }
        val location = Location("").apply {
            latitude = latLng.latitude
            longitude = latLng.longitude
        }
        addressByLatLngCall = CheckGetReverseGeocodeCache.start(GetReverseGeocodeRequest(latLng)) { response ->
            val address = response.payload?.content
                ?.takeIf { response.isSuccess() }
                ?.minByOrNull { mapGeocodeAddressNear(location, it) }
                ?.let { mapGeocodeAddress(it) }
                ?: LocationController.FAILED_ADDRESS
            val found = address !== LocationController.FAILED_ADDRESS
            if (found && source == AddressSource.GPS && stageType == BookingContent.StageType.PICKUP) {
                cachedGPSPickup = address
            }
            onAddressFound.emit(AddressFound(address, stageType, source))
            if (found && isPickupFromGPS && stageType == BookingContent.StageType.PICKUP) {
                onAddressConfirmed.emit(address to stageType)
            }
        }?.also { networkCalls.add(it) }
    }

    /** A favourite is confirmed when [stageType] is null; a booking stage otherwise. */
    suspend fun handleAddressConfirm(address: AppAddress, stageType: BookingContent.StageType?) {
        if (stageType == null) {
            onFavouriteAddressConfirmed.emit(address)
            return
        }
        addRecent(address)
        onAddressConfirmed.emit(address to stageType)
    }

    /** Searches the recent addresses for [text], then the server's addresses (AppGetAddressesByQuery). */
    suspend fun queryAddressText(text: String, stageType: BookingContent.StageType?) {
        queryJob?.cancel()
        queryJob = CoroutineUtility.workScope().launch {
            val matches = synchronized(recentAddresses) {
                recentAddresses.filter { recent ->
                    listOfNotNull(recent.firstLine, recent.secondLine).any { it.contains(text, ignoreCase = true) }
                }
            }
            val origin = LocationController.getCurrentLatLng()
            val found = CompletableDeferred<List<PopularAddress>>()
            AppGetAddressesByQuery.perform(text, origin) { response ->
                found.complete(response.payload?.content?.takeIf { response.isSuccess() }.orEmpty())
            }
            onGetAddressByQueryResponse.emit(AddressQueryResult(matches + found.await(), text, origin, stageType))
        }
    }

    suspend fun getAddressByQuery(query: String) = queryAddressText(query, null)

    suspend fun cancelQueryAddressText() {
        queryJob?.cancel()
        queryJob = null
    }

    /** Asks the server's suggestions for the text [location], nearest to [origin] first; none when it fails. */
    suspend fun requestAutocompleteAddresses(
        location: String,
        stageType: BookingContent.StageType?,
        origin: LatLng?
    ) {
        networkCalls.add(GetAutocompleteAddresses.perform(location, origin) { response ->
            onAutocompleteAvailable.emit(response.payload?.content?.takeIf { response.isSuccess() }.orEmpty())
        })
    }

    /** Confirms a suggestion, its whole address and position looked up first when it carries none. */
    suspend fun sendGooglePlacesLookup(autocompleteAddress: AutocompleteAddress, stageType: BookingContent.StageType?) =
        lookupAddress(autocompleteAddress) { address -> address?.let { handleAddressConfirm(it, stageType) } }

    /** Hands [onFound] a suggestion's whole address, looked up (GetAddressDetail) when it carries no position; null when none is found. */
    suspend fun lookupAddress(autocompleteAddress: AutocompleteAddress, onFound: suspend (AppAddress?) -> Unit) {
        val address = AppAddress(autocompleteAddress)
        if (address.latLng != null && !isNullIsland(address.latLng)) return onFound(address)
        val placeId = autocompleteAddress.placeId ?: return onFound(null)
        networkCalls.add(GetAddressDetail.perform(placeId) { response ->
            onFound(response.payload?.content?.takeIf { response.isSuccess() }?.let { AppAddress(it) })
        })
    }

    fun getFavourite(favouriteId: Long): FavouriteAddress? =
        synchronized(bookingListController.favourites) {
            bookingListController.favourites.firstOrNull { it.favouriteId == favouriteId }
        }

    fun getFavouriteAtLatLng(latLng: LatLng?): FavouriteAddress? {
        if (latLng == null) return null
        return synchronized(bookingListController.favourites) {
            bookingListController.favourites.firstOrNull {
                it.latitude == latLng.latitude && it.longitude == latLng.longitude
            }
        }
    }

    suspend fun saveFavourite(
        favouriteId: Long?,
        address: AppAddress,
        category: FavouriteAddress.Category?,
        name: String?,
        action: SaveFavourite.Action
    ) {
        val call = SaveFavourite.perform(favouriteId, address, category, name, action) { response ->
            loading(false)
            val favourite = response.payload?.content
            if (!response.isSuccess() || favourite == null) {
                error(R.string.add_favourite_failed, R.string.please_try_again)
                return@perform
            }
            val favourites = synchronized(bookingListController.favourites) {
                bookingListController.favourites.removeAll { it.favouriteId == favourite.favouriteId }
                bookingListController.favourites.add(favourite)
                bookingListController.favourites.toList()
            }
            CoroutineUtility.workScope().launch {
                onSaveFavourite.emit(favourite)
                onGetFavouriteAddresses.emit(favourites)
            }
        }
        networkCalls.add(call)
    }

    /** Deletes a favourite (DeleteFavourite); once the server has, the lists lose it and [onDeleted] runs. */
    fun deleteFavourite(favouriteId: Long, onDeleted: () -> Unit) {
        networkCalls.add(DeleteFavourite.perform(favouriteId) { response ->
            if (!response.isSuccess()) return@perform error(R.string.delete_favourite_failed, R.string.please_try_again)
            val favourites = synchronized(bookingListController.favourites) {
                bookingListController.favourites.removeAll { it.favouriteId == favouriteId }
                bookingListController.favourites.toList()
            }
            onGetFavouriteAddresses.tryEmit(favourites)
            onDeleted()
        })
    }

    private suspend fun addRecent(address: AppAddress) = withContext(CoroutineUtility.WORK) {
        val latLng = address.latLng ?: return@withContext
        val recent = PopularAddress().apply {
            firstLine = address.firstLine
            secondLine = address.secondLine
            latitude = latLng.latitude
            longitude = latLng.longitude
            isRecent = true
        }
        val recents = synchronized(recentAddresses) {
            recentAddresses.removeAll { it.latitude == recent.latitude && it.longitude == recent.longitude }
            recentAddresses.add(0, recent)
            while (recentAddresses.size > MAX_RECENTS) recentAddresses.removeAt(recentAddresses.lastIndex)
            recentAddresses.toList()
        }
        onRecentAddresses.emit(recents)
    }

    /** A new session's favourites are fetched again. */
    @Subscribe
    fun handle(event: EVENT_INITIALISE) = requestFavourites()

    /** Signed out, the recent addresses and replayed favourites are the previous passenger's no more. */
    @Subscribe
    fun handle(event: EVENT_LOG_OUT) = run {
        synchronized(recentAddresses) { recentAddresses.clear() }
        onRecentAddresses.tryEmit(emptyList())
        onGetFavouriteAddresses.tryEmit(emptyList())
    }

    /** Fetches the saved favourites (GetMapMarkers) for the address lists; none when it fails. */
    private fun requestFavourites() {
        networkCalls.add(GetMapMarkers.perform { response ->
            val favourites = synchronized(bookingListController.favourites) {
                response.payload?.content?.takeIf { response.isSuccess() }?.let {
                    bookingListController.favourites.clear()
                    bookingListController.favourites.addAll(it)
                }
                bookingListController.favourites.toList()
            }
            onGetFavouriteAddresses.emit(favourites)
        })
    }

    @Subscribe
    fun handle(event: EVENT_BOOKING_UPDATE) {
        onBookingUpdate.tryEmit(Unit)
    }

    companion object {
        private const val MAX_RECENTS = 10

        @JvmStatic
        fun mapGeocodeAddress(address: GeocodeAddress): AppAddress = AppAddress(address)

        /** Distance in metres from [location] to [address]. */
        @JvmStatic
        fun mapGeocodeAddressNear(location: Location, address: GeocodeAddress): Float =
            location.distanceTo(Location("").apply {
                latitude = address.latitude
                longitude = address.longitude
            })
    }
}
