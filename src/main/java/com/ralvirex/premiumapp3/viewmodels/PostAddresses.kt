package com.ralvirex.premiumapp3.viewmodels

internal fun AsDirectedHomeViewModel.postAddresses() {
    // Posts with no payload, the same call as postAddressesAgain.
    updateAddresses.post()
}
