/*
 * Posts to updateAddresses without a value, to signal address updates.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.utils.post

internal fun AsDirectedHomeViewModel.postAddresses() {
    updateAddresses.post()
}
