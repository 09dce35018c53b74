/*
 * Gathers the data for adding or editing a favourite address. setupFavourite records the category
 * and id on the work scope and, when an id is given, loads the existing favourite through the
 * lazily resolved address controller. createFavourite and setConfirmedAddress store the pending
 * AppAddress and split its text into addressLines. createFavourite also records the booking id and
 * can emit a localized label for the address role into addressType.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.scope.ScopeCallback

class AddFavouriteController: BaseController(), KoinComponent {

    var newFavourite: AppAddress? = null
    var bookingId: Int? = null

    // Resolved from the address scope; registers the scope callback once if the instance wants it
    private val addressController: AddressController by lazy {
        val scope = Bootstrap.getScope(Bootstrap.ADDRESS_SCOPE)
        scope.get<AddressController>(AddressController::class, null, null).also {
            if (it is OnScopeCallback && !it.isCallbackRegistered) {
                it.isCallbackRegistered = true
                scope.registerCallback(it as ScopeCallback)
            }
        }
    }
    val addressLines= MutableStateFlow(Pair("",""))
    var category: FavouriteAddress.Category? = null
    var favouriteId: Long? = null
    var existingFavourite:FavouriteAddress? = null
    val addressType = MutableStateFlow("")

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.FAVOURITES }

    /**
     * Returns the Job so a caller can join before reading existingFavourite; with a null id,
     * existingFavourite keeps whatever value it already had.
     */
    fun setupFavourite(category: FavouriteAddress.Category?, favouriteId: Long?): Job = CoroutineUtility.workScope().launch {
        this@AddFavouriteController.category = category
        this@AddFavouriteController.favouriteId = favouriteId
        favouriteId?.let { existingFavourite = addressController.getFavourite(it) }
    }

    private suspend fun setAddressLines(displayAddress: String?){
        displayAddress?.let {
            // Splits only at the first comma, so "12 High St, Leeds, UK" gives ("12 High St",
            // "Leeds, UK"); text with no comma gives (trimmed text, ""). A null address emits
            // nothing.
            val split = it.split(",", limit = 2).takeIf { parts -> parts.size == 2 }
            if(split == null) {
                addressLines.emit(Pair(it.trim() , ""))
                return
            }
            val address1 = split[0].trim()
            val address2 = split[1].trim()
            addressLines.emit(Pair(address1 , address2))
        }
    }
    suspend fun createFavourite(displayAddress: String, type: Int, latitude: Double, longitude: Double, id: Int, showDialog: Boolean) = withContext(CoroutineUtility.WORK) {
        bookingId = id
        newFavourite = AppAddress(FavouriteAddress().apply {
            this.latitude = latitude
            this.longitude = longitude
            addressText = displayAddress
        })
        setAddressLines(displayAddress)
        // When showDialog is false, addressType keeps its previous value.
        if(showDialog) {
            // The type code picks the label: 0 is pickup, 1 is via, 2 is destination, and any
            // other value falls back to the generic location string.
            val addressTypeStr = when(type){
                0 -> ApplicationInstance.context.getString(R.string.pickup)
                1 -> ApplicationInstance.context.getString(R.string.via)
                2 -> ApplicationInstance.context.getString(R.string.desintation)
                else -> ApplicationInstance.context.getString(R.string.location)
            }
            addressType.emit(addressTypeStr)
        }
    }

    /**
     * The getter runs on each access, so the first read resolves addressController from the
     * address scope.
     */
    val onFavouriteAddressConfirmed: MutableSharedFlow<AppAddress>
        get() = addressController.onFavouriteAddressConfirmed

    /**
     * Replaces the pending favourite but leaves bookingId and addressType as they were.
     */
    suspend fun setConfirmedAddress(address: AppAddress) = withContext(CoroutineUtility.WORK){
        newFavourite = address
        setAddressLines(address.displayAddress)
    }
}
