/*
 * Logs the kind of address confirmed, then hands it to the address controller for the current
 * stage.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress

internal suspend fun AsDirectedHomeViewModel.logAndHandleAddressConfirm(chosen: AppAddress) {
    // The first match wins, so an airport also saved as Home logs only Airport; other addresses
    // log nothing.
    when {
        chosen.isAirport -> logAction("Airport")
        chosen.favouriteCategory == FavouriteAddress.Category.Home -> logAction("Home")
        chosen.favouriteCategory == FavouriteAddress.Category.Work -> logAction("Work")
        chosen.favouriteCategory == FavouriteAddress.Category.Custom -> logAction("Custom")
        chosen.isRecent -> logAction("Recent")
        else -> Unit
    }

    addressController.handleAddressConfirm(chosen, stageType)
}
