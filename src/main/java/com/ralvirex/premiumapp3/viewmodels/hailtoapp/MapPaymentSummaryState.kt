/*
 * Converts each hail-to-app request state into the matching LoadingButton state, one to one, so a
 * button can follow a controller flow directly.
 */
package com.ralvirex.premiumapp3.viewmodels.hailtoapp

import com.ralvirex.premiumapp3.services.HailToAppController.WebApiState
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** A hail-to-app request state as the loading button's state. */
fun Flow<WebApiState>.mapPaymentSummaryState(): Flow<LoadingButton.State> = map {
    // An exhaustive when with no else branch, so any new WebApiState value must be mapped here
    // before this compiles.
    when (it) {
        WebApiState.NotReady -> LoadingButton.State.NotReady
        WebApiState.Inactive -> LoadingButton.State.InActive
        WebApiState.Active -> LoadingButton.State.Active
        WebApiState.Success -> LoadingButton.State.Success
    }
}
