/*
 * Shows the thank-you screen that follows a tip or a rating. The entry composable wraps Content in
 * SetUp, and Content reads firstName and completed from the view model's LiveData to choose a
 * headline. The Done button passes clicks back to the view model through onDoneClicked. Both
 * functions default to a view model built on an empty SavedStateHandle, so the preview can render
 * without arguments.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.PrimaryActionButton
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel

@Preview
@Composable
fun TipAndRateCompleteComposable(model: TipAndRateCompleteViewModel = TipAndRateCompleteViewModel(SavedStateHandle())) {
    // Passing false registers the handler as disabled, so back presses go to whatever other
    // handler or default behaviour applies.
    BackHandler(false) {}

    SetUp {
        Content(model)
    }
}

@Composable
fun Content(model: TipAndRateCompleteViewModel = TipAndRateCompleteViewModel(SavedStateHandle())) {
    // The top padding is the status bar inset plus a fixed margin, so a 24dp inset with a 16dp
    // margin gives 40dp; the bottom padding works the same way with the navigation bar.
    val verticalMargin =
        WindowInsets.systemBars.asPaddingValues().calculateTopPadding() + dimensionResource(R.dimen.navigation_margin_top)
    val bottomMargin =
        WindowInsets.systemBars.asPaddingValues().calculateBottomPadding() + dimensionResource(R.dimen.large_margin)
    val standardHorizontalMargin = dimensionResource(R.dimen.standard_margin)
    // The empty initial value lets the headline be formatted before the LiveData emits; completed
    // has no initial value and starts as null.
    val firstName by model.firstName.observeAsState(initial = "")
    val completed by model.completed.observeAsState()

    Column(
        modifier = Modifier.padding(
            start = standardHorizontalMargin,
            top = verticalMargin,
            end = standardHorizontalMargin,
            bottom = bottomMargin
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Any value other than Tipping, including null before the first emission, shows the rating
        // message.
        Text(
            text = if (completed == TipAndRateController.Complete.Tipping) {
                stringResource(R.string.thanks_for_tipping, firstName)
            } else {
                stringResource(R.string.thanks_for_rating, firstName)
            },
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.height(standardHorizontalMargin))
        Text(
            text = stringResource(R.string.thanks_for_supporting),
            style = MaterialTheme.typography.bodyMedium,
        )
        // The Box fills the remaining height and pins both children to the bottom centre, so they
        // overlap.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            val done = stringResource(R.string.done)

            PrimaryActionButton(
                text = done,
                modifier = Modifier.fillMaxWidth(),
                onClick = { model.onDoneClicked() }
            )
            // The image is drawn after the button, so it sits on top, and its 41dp bottom padding
            // lifts it above the button.
            Image(
                painter = painterResource(R.drawable.heart_person),
                contentDescription = stringResource(R.string.heart_person_content_description),
                modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 41.dp)
            )
        }
    }
}
