/*
 * Stores the address from a pickup result triple, ignoring its stage type and source, then calls
 * updateCollapsedPickup.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AddressController

internal fun AsDirectedHomeViewModel.updateCollapsedPickupAddress(pickupAddress: Triple<AppAddress?, BookingContent.StageType, AddressController.AddressSource>){
    // A null address is stored as is.
    collapsedPickupAddress = pickupAddress.first
    updateCollapsedPickup()
}
