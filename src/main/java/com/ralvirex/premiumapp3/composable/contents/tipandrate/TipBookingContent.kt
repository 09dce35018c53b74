/*
 * Helpers for the tipping screen: a button bound to TipViewModel's button state and tip, and a
 * suspend call that hides the sheet of a Material 3 bottom sheet scaffold.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel

/**
 * The "Tip X" button of the tipping screen; a missing or invalid tip shows the plain label.
 */
@Composable
fun TipBookingContent(
    viewModel: TipViewModel,
    tipBookingState: State<LoadingButton.State>,
    tip: State<TipViewModel.UITip>,
) {
    // The label is chosen through a chain: an invalid tip, or a valid one with a null value, gives
    // the plain tip string; otherwise the value is formatted into tip_button. A tap calls
    // onDoneClicked whatever the label shows.
    LoadingButtonCompose(
        state = tipBookingState.value,
        text = tip.value.takeUnless { it.isInvalid() }?.value?.let { stringResource(R.string.tip_button, it) }
            ?: stringResource(R.string.tip),
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        action = { viewModel.onDoneClicked() },
    )
}

/**
 * Hides the custom-tip sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun collapseSheet(bottomSheetState: BottomSheetScaffoldState) {
    // hide() is a suspend call, so this must run from a coroutine, for example one from
    // rememberCoroutineScope.
    bottomSheetState.bottomSheetState.hide()
}
