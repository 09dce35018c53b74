/*
 * Optionally logs a tagged action, then opens the favourites list for the model's stage.
 */
package com.ralvirex.premiumapp3.viewmodels

fun showFavourites (logTag: String?, model: AsDirectedHomeViewModel) {
    if (logTag != null) model.logAction(logTag)
    model.presentationController.showFavouritesListFragment(
        true, model.stageType, "AsDirectedHomeFragment"
    )
}
