/*
 * Posts to updateAddresses exactly as postAddresses does, with no value.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.utils.post

internal fun AsDirectedHomeViewModel.postAddressesAgain() {
    updateAddresses.post()
}
