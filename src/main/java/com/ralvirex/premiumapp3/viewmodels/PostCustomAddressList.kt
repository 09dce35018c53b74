/*
 * Passes the given popular addresses to updateCustomAddressList via post.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.utils.post

internal fun AsDirectedHomeViewModel.postCustomAddressList(addresses: List<PopularAddress>) {
    updateCustomAddressList.post(addresses)
}
