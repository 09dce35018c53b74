/*
 * Publishes the given autocomplete results through updateAutocompleteAddresses; an empty list is
 * posted as is.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.utils.post

internal fun AsDirectedHomeViewModel.postAutocompleteAddresses(addresses: List<AutocompleteAddress>) {
    updateAutocompleteAddresses.post(addresses)
}
