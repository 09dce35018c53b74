/*
 * Draws the rate-and-tip prompt shown after a journey, using a TipAndRateDialogViewModel. The
 * driver's name and the loyalty reward are observed from the model's LiveData, so the card
 * recomposes when the model posts new values. The two buttons only report taps through
 * onRateClicked and onNotNowClicked. The default argument builds a model on an empty
 * SavedStateHandle, which lets the @Preview render with a model of its own.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUpDialog
import com.ralvirex.premiumapp3.composable.controls.OutlineButton
import com.ralvirex.premiumapp3.composable.controls.PrimaryActionButton
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel

/** The prompt to rate and tip after a journey, over a dimmed screen. */
@Preview
@Composable
fun TipAndRateDialogComposable(model: TipAndRateDialogViewModel = TipAndRateDialogViewModel(SavedStateHandle())) {
    SetUpDialog {
        Content(model)
    }
}

/** The card: the driver, the reward the journey earned (when shown), Rate and Not now. */
@Composable
fun Content(model: TipAndRateDialogViewModel = TipAndRateDialogViewModel(SavedStateHandle())) {
    val standardMargin = dimensionResource(R.dimen.standard_margin)
    // Until the LiveData emits, the name is empty, so the generic message below is shown rather
    // than the one with the name.
    val driverName by model.driverName.observeAsState("")
    // The initial UILoyalty(null, false) keeps the reward line hidden until the model posts a
    // value.
    val loyalty by model.loyalty.observeAsState(TipAndRateDialogViewModel.UILoyalty(null, false))

    // The box fills the screen with the standard margin on every side and centres the card within
    // it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(standardMargin),
        contentAlignment = Alignment.Center
    ) {
        ElevatedCard(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.card_background))
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.rate_journey),
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.height(standardMargin))
                // A blank name (empty or only spaces) falls back to the reminder text; otherwise
                // the name is formatted into tip_and_rate_dialog_message, for example after the
                // model posts a non-blank driver name.
                Text(
                    text = if (driverName.isBlank()) stringResource(R.string.notification_reminder_info_rate_and_tip)
                    else stringResource(R.string.tip_and_rate_dialog_message, driverName),
                    style = MaterialTheme.typography.bodyMedium
                )
                // Because loyalty is a delegated local, loyalty.reward cannot be smart-cast; this
                // local copy can be, after the null check below.
                val reward = loyalty.reward
                // The reward line needs both conditions: show must be true and reward must be
                // non-null. With show true and a null reward, the line stays hidden.
                if (loyalty.show && reward != null) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.small_margin)))
                    Text(
                        text = stringResource(R.string.reward_you_have_accumulated, reward),
                        color = colorResource(R.color.loyalty),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.large_margin)))
                // Neither button closes the dialog here; each one only calls the model, which
                // decides what happens next.
                PrimaryActionButton(
                    text = stringResource(R.string.rate_and_tip),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { model.onRateClicked() }
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.small_margin)))
                OutlineButton(
                    text = stringResource(R.string.not_now),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { model.onNotNowClicked() }
                )
            }
        }
    }
}
