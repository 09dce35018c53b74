/*
 * Draws the content of the tip screen as a composable lambda that receives PaddingValues, built
 * from fixed margins, the view model and a set of observed states. Each time it is invoked it lays
 * out a skip link, a heading and an explanation that depend on whether a rating was given, the tip
 * options, and a booking area that fades in once the booking state leaves NotReady. Clicks go to
 * the view model, except the custom-tip click, which launches a coroutine in the given scope to
 * collapse the bottom sheet.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds State objects rather than plain values, so reading them inside invoke lets Compose
 * recompose when the view model changes them.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class TipContentLambda(
    private val standardMargin: Dp,
    private val topInset: Dp,
    private val bottomInset: Dp,
    private val viewModel: TipViewModel,
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetScaffoldState,
    private val hasRated: State<Boolean>,
    private val passengerName: State<String>,
    private val driverName: State<String>,
    private val selectableTip: State<List<TipViewModel.SelectableTips>>,
    private val tipBookingState: State<LoadingButton.State>,
    private val tip: State<TipViewModel.UITip>,
) : @Composable
(PaddingValues) -> Unit {

    @Composable
    override fun invoke(it: PaddingValues) {
        // Padding comes from the constructor margins and insets.
        Column(
            modifier = Modifier.padding(
                start = standardMargin,
                top = topInset,
                end = standardMargin,
                bottom = bottomInset
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(standardMargin))

            // Skip link, right-aligned by align(Alignment.End) and sized to its text by
            // IntrinsicSize.Max.
            Text(
                text = stringResource(R.string.skip),
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .align(Alignment.End)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = remember(viewModel) {
                            {
                                viewModel.onSkipPressed()
                            }
                        }
                    ),
                style = MaterialTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.Thin
                )
            )

            Spacer(modifier = Modifier.height(standardMargin))

            // The heading and explanation swap names by rating. If hasRated is true, the heading
            // uses passengerName and the explanation uses driverName. If it is false, the heading
            // uses driverName and the explanation has no argument.
            Column {
                Text(
                    text = if (hasRated.value == true) {
                        stringResource(
                            R.string.tip_driver_from_rating,
                            passengerName.value
                        )
                    } else {
                        stringResource(
                            R.string.tip_driver,
                            driverName.value
                        )
                    },
                    modifier = Modifier.width(IntrinsicSize.Max),
                    style = MaterialTheme.typography.titleMedium
                )

                Spacer(modifier = Modifier.height(standardMargin))

                Text(
                    text = if (hasRated.value == true) {
                        stringResource(
                            R.string.tip_info_driver_from_rating,
                            driverName.value
                        )
                    } else {
                        stringResource(R.string.tip_info_driver)
                    },
                    modifier = Modifier.width(IntrinsicSize.Max),
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // Choosing a tip is handled inside TipToSelect through the model. This screen only
            // supplies what happens on the custom-tip click: collapsing the sheet.
            TipToSelect(
                topPadding = standardMargin,
                tips = selectableTip.value,
                model = viewModel,
                customTipClicked = remember(scope, bottomSheetState) {
                    {
                        collapseBottomSheet(
                            scope,
                            bottomSheetState
                        )
                    }
                }
            )

            // Takes all leftover vertical space, which pushes the booking content to the bottom of
            // the column when the column has a bounded height.
            Spacer(modifier = Modifier.weight(1f))

            // Any booking state other than NotReady shows the booking content, for example a
            // loading or ready state. Returning to NotReady fades it out again.
            AnimatedVisibility(
                visible = tipBookingState.value != LoadingButton.State.NotReady,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                TipBookingContent(
                    viewModel = viewModel,
                    tipBookingState = tipBookingState,
                    tip = tip
                )
            }
        }
    }

    // Takes scope and sheet state as parameters that shadow the fields of the same name. It starts
    // collapseSheet in a new coroutine in that scope, so the click handler returns at once and
    // does not wait for the sheet animation.
    private fun collapseBottomSheet(
        scope: CoroutineScope,
        bottomSheetState: BottomSheetScaffoldState
    ) {
        scope.launch {
            collapseSheet(bottomSheetState)
        }
    }
}
