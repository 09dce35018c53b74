/*
 * Renders a trip summary screen with the driver's photo, name and vehicle, the fare, and then a
 * Tip button, a Rate button or both, depending on the view model's UI state.
 * TipAndRateSummaryComposable swallows the system back press and hands Content to SetUp. Content
 * reads the view model's LiveData fields as Compose state, so every value the view model posts
 * recomposes the parts that read it. Button presses go back to the view model through onTipClicked
 * and onRateClicked, and any change to which buttons show arrives again through uiState. Both
 * functions default to a view model built on an empty SavedStateHandle, so the preview can call
 * them with no arguments.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.ActionButton
import com.ralvirex.premiumapp3.composable.controls.ButtonColours
import com.ralvirex.premiumapp3.composable.controls.shimmerBackground
import com.ralvirex.premiumapp3.composable.theming.AppShapes
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateSummaryViewModel

@Preview
@Composable
fun TipAndRateSummaryComposable(model: TipAndRateSummaryViewModel = TipAndRateSummaryViewModel(SavedStateHandle())) {
    // The enabled handler takes the back press and its empty lambda does nothing with it, so back
    // is ignored for as long as this is in the composition.
    BackHandler {} // Disable back button for this composabe.
    SetUp {
        Content(model)
    }
}

@Composable
fun Content(model: TipAndRateSummaryViewModel = TipAndRateSummaryViewModel(SavedStateHandle())) {
    // Each padding adds the system bar inset to a fixed margin so the content clears the status
    // and navigation bars; for example, a 16dp navigation_margin_top plus a 24dp status bar gives
    // 40dp of top padding.
    val topPadding = dimensionResource(R.dimen.navigation_margin_top) + WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
    val bottomPadding = dimensionResource(R.dimen.large_margin) + WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
    val standardMargin = dimensionResource(id = R.dimen.standard_margin)

    // The initial value TipAndRate means both buttons show until the LiveData delivers its first
    // state.
    val uiState by model.uiState.observeAsState(initial = TipAndRateSummaryViewModel.UiState.TipAndRate)
    // Driver name, vehicle details and fare start as empty strings, so their Text fields render
    // blank until each LiveData has a value.
    val driverName by model.driverName.observeAsState("")
    val vehicleDetails by model.vehicleDetails.observeAsState("")
    val fare by model.fare.observeAsState("")
    // Kept as a State object rather than delegated with by, so its current value can serve as the
    // remember key below.
    val driverBitmap = model.driverBitmap.observeAsState()
    // Keyed on the Bitmap instance, the derived state is rebuilt whenever a different bitmap is
    // posted; a null bitmap stays null and selects the placeholder.
    val imageBitmap by remember(driverBitmap.value) {
        derivedStateOf {
            driverBitmap.value?.asImageBitmap()
        }
    }

    Column(
        Modifier.padding(start = standardMargin, top = topPadding, end = standardMargin, bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.summary),
            style = MaterialTheme.typography.titleMedium,
        )

        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.large_margin)))

        // Summary card
        ElevatedCard(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.card_background)
            ),
            elevation = CardDefaults.elevatedCardElevation(
                defaultElevation = dimensionResource(id = R.dimen.card_elevation_5)
            )
        )
        {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.TopStart) {
                        // Both branches take the same 70dp square, so the text beside it does not
                        // move when the photo arrives.
                        if (imageBitmap != null) {
                            // The !! is needed because imageBitmap is a delegated property, and
                            // Kotlin will not smart-cast it after the null check.
                            Image(
                                bitmap = imageBitmap!!,
                                contentDescription = stringResource(R.string.driver_image_description),
                                modifier = Modifier
                                    .size(70.dp)
                                    .clip(AppShapes.extraSmallRoundedAllCorners),
                                contentScale = ContentScale.FillBounds
                            )
                        } else {
                            // The shimmer box stands in for the photo while no bitmap has been
                            // received.
                            Box(
                                modifier = Modifier
                                    .size(70.dp)
                                    .shimmerBackground(shape = AppShapes.extraSmallRoundedAllCorners)
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.standard_margin)))
                    // With fillMaxWidth, the text column takes whatever width the Row has left
                    // after the image and the spacer.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = driverName,
                            color = colorResource(id = R.color.text_header),
                            fontSize = 24.sp,
                            lineHeight = 32.sp,
                            fontWeight = FontWeight.ExtraBold,
                            style = MaterialTheme.typography.bodyMedium
                        )

                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.small_margin)))

                        // The explicit lineHeight of 26sp takes precedence over the 18sp set in
                        // the copied style, because Text's direct parameters override the style's
                        // values.
                        Text(
                            text = vehicleDetails,
                            color = colorResource(id = R.color.text_header),
                            fontSize = 18.sp,
                            lineHeight = 26.sp,
                            style = MaterialTheme.typography.bodyMedium.copy(
                                lineHeight = 18.sp
                            )
                        )
                    }
                }

                // Fixed gaps of 20dp above and 15dp below the divider set the fare apart from the
                // driver details.
                Spacer(modifier = Modifier.height(20.dp))

                HorizontalDivider(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth(),
                    color = colorResource(id = R.color.divider)
                )

                Spacer(modifier = Modifier.height(15.dp))

                // Aligning in the card's ColumnScope centres the fare and the note under it, while
                // the rest of the card stays start-aligned.
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = fare,
                    color = colorResource(id = R.color.text_header),
                    fontSize = 24.sp,
                    lineHeight = 32.sp,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.bodyMedium
                )

                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = stringResource(R.string.pay_at_end_fare_no_tip),
                    fontSize = 14.sp,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }


        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.larger_margin)))

        Text(
            text = stringResource(R.string.their_dedication),
            style = MaterialTheme.typography.bodyMedium
        )

        // Which buttons appear depends on uiState: TipAndRate shows Tip, a 24dp gap, then Rate;
        // Tip shows only Tip; Rate shows only Rate. Any other state shows neither button.
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.large_margin)))

        // Tip button
        if (uiState == TipAndRateSummaryViewModel.UiState.TipAndRate || uiState
            == TipAndRateSummaryViewModel.UiState.Tip
        ) {
            // Tip button
            ActionButton(
                text = stringResource(R.string.tip),
                modifier = Modifier.fillMaxWidth(),
                colours = ButtonColours(
                    colorResource(id = R.color.default_colour),
                    colorResource(id = R.color.default_colour),
                    colorResource(id = R.color.default_colour),
                    colorResource(id = R.color.default_colour),
                    colorResource(id = R.color.light_text)
                )
            ) {
                // The press is only reported to the view model; this composable changes no state
                // itself, and any change to the screen comes back through the observed LiveData.
                model.onTipClicked()
            }
        }

        // The gap is added only when both buttons are shown, so a single button does not get extra
        // space under it.
        if (uiState == TipAndRateSummaryViewModel.UiState.TipAndRate) {
            Spacer(modifier = Modifier.height(24.dp))
        }

        // Rate button
        if (uiState == TipAndRateSummaryViewModel.UiState.TipAndRate
            || uiState == TipAndRateSummaryViewModel.UiState.Rate) {
            // Rate button
            ActionButton(
                text = stringResource(R.string.rate),
                modifier = Modifier.fillMaxWidth(),
                colours = ButtonColours(
                    colorResource(id = R.color.default_colour),
                    colorResource(id = R.color.default_colour),
                    colorResource(id = R.color.default_colour),
                    colorResource(id = R.color.default_colour),
                    colorResource(id = R.color.light_text)
                )
            ) {
                // Like the tip press, the rate press is only reported to the view model, which
                // decides what happens next.
                model.onRateClicked()
            }
        }

    }
}
