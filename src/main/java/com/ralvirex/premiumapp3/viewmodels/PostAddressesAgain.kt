package com.ralvirex.premiumapp3.viewmodels

internal fun AsDirectedHomeViewModel.postAddressesAgain() {
    // Identical to postAddresses; both post on updateAddresses without a payload.
    updateAddresses.post()
}
