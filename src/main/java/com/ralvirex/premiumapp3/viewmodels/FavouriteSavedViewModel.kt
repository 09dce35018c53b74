/*
 * Backs the confirmation shown after a favourite is saved. Its one action logs a back and pops the
 * stack to the tag stored under AddFavouriteAddressViewModel.POP_TO_TAG.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController

/**
 * "Favourite saved" confirmation; Got it returns to the screen the favourite was added from.
 */
class FavouriteSavedViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "FavouriteSavedFragment"

    fun navigateBack() {
        logAction(AnalyticsController.ACTION.BACK)
        // The tag must be present in the saved state, because the !! throws if the screen was
        // opened without it.
        presentationController.popBackStack(saveStateHandle.get<String>(AddFavouriteAddressViewModel.POP_TO_TAG)!!)
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.FAVOURITES

        @JvmStatic
        fun defaultScreenName(): String = "FavouriteSaved"
    }
}
