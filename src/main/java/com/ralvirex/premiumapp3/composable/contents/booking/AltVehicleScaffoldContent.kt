/*
 * Lays out a booking screen body as a column: a box that fills the space left above a footer holds
 * the custom bottom sheet scaffold, and the footer below it shows a switch button and a countdown
 * text. The caller builds the state holders and passes them in. The content reads them during
 * composition, so any change recomposes the parts that use them. The footer's measured size is
 * written back into footerHeightPx, where other code holding the same object can read it. Button
 * and text clicks go through the companion helpers to the view model.
 */
package com.ralvirex.premiumapp3.composable.contents.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.BottomSheetState
import com.ralvirex.premiumapp3.composable.contents.UiConstants
import com.ralvirex.premiumapp3.composable.controls.ACBottomSheetScaffold
import com.ralvirex.premiumapp3.composable.controls.BottomSheetScaffoldState
import com.ralvirex.premiumapp3.composable.controls.VehicleRowState
import com.ralvirex.premiumapp3.composable.theming.AppShapes
import com.ralvirex.premiumapp3.composable.utils.ignoreTapGesture
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.AltVehicleViewModel

/**
 * Because invoke is an operator taking PaddingValues, an instance can be called like a function,
 * as in content(padding). The State and MutableIntState arguments are the caller's own holders,
 * not copies.
 */
internal class AltVehicleScaffoldContent(backgroundColourvar :Color,
                                         footerBottomPaddingDpvar : Dp,
                                         footerBottomPaddingPxvar : Int,
                                         viewModelvar : AltVehicleViewModel,
                                         scaffoldStatevar : BottomSheetScaffoldState<BottomSheetState>,
                                         vehicles: State<List<VehicleRowState>>,
                                         headerHeightPx: MutableIntState,
                                         onRowSizeChanged: (height: Int, width: Int) -> Unit,
                                         topInsetDpvar : Float,
                                         dragProgress: State<Float>,
                                         dragHeightPx: MutableIntState,
                                         footerHeightPxvar: MutableIntState,
                                         switchBtnText: State<String>,
                                         switchBtnState: State<LoadingButton.State>,
                                         countDownTimerText: State<String>
) {

    /**
     * Each argument is kept as a private field. State holders are stored without being read, so
     * their .value is read inside invoke, where composition tracks the read.
     */
    private val backgroundColour = backgroundColourvar
    private val footerBottomPaddingDp = footerBottomPaddingDpvar
    private val footerBottomPaddingPx = footerBottomPaddingPxvar
    private val viewModel = viewModelvar
    private val scaffoldState = scaffoldStatevar
    private val vehicles = vehicles
    private val headerHeightPx = headerHeightPx
    private val onRowSizeChanged = onRowSizeChanged
    private val topInsetDp = topInsetDpvar
    private val dragProgress = dragProgress
    private val dragHeightPx = dragHeightPx
    /**
     * Written only by setFooterHeightPx from the footer's onSizeChanged callback; the sheet layout
     * itself never reads it here.
     */
    private val footerHeightPx = footerHeightPxvar
    private val switchBtnText = switchBtnText
    private val switchBtnState = switchBtnState
    private val countDownTimerText = countDownTimerText

    @Composable
    operator fun invoke(it: PaddingValues) {
        Column(
            modifier = Modifier.ignoreTapGesture(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) in a Column measures the unweighted footer first and gives this box all
            // remaining height. The sheet area therefore shrinks as the footer grows.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The sheet content lists the vehicles and reports header height and row sizes
                // through headerHeightPx and onRowSizeChanged. The top content draws the drag
                // header from dragProgress and dragHeightPx.
                ACBottomSheetScaffold(
                    backgroundColour = backgroundColour,
                    sheetContent = {
                        AltVehicleHeader(
                            viewModel = viewModel,
                            vehicles = vehicles,
                            headerHeightPx = headerHeightPx,
                            onRowSizeChanged = onRowSizeChanged
                        )
                    },
                    scaffoldState = scaffoldState,
                    elevation = dimensionResource(R.dimen.card_elevation_5),
                    selectionElevation = dimensionResource(R.dimen.card_elevation_5),
                    shape = AppShapes.largeRoundedTopCorners,
                    expandFullscreen = true,
                    topContent = {
                        AltVehicleDragHeader(
                            topInsetDp = topInsetDp,
                            dragProgress = dragProgress,
                            dragHeightPx = dragHeightPx
                        )
                    },
                    animateCornerRadius = true,
                ) {
                }
            }
            // background comes before padding, so the padded area is coloured too. onSizeChanged
            // comes after padding, so it sees only the inner content size. The remembered size
            // lambda is rebuilt only when footerBottomPaddingPx changes. Reading switchBtnText,
            // switchBtnState and countDownTimerText here makes their changes recompose the footer.
            FooterComposable(
                modifier = Modifier
                    .background(backgroundColour)
                    .padding(
                        start = UiConstants.standardMarginDp,
                        top = UiConstants.standardMarginDp,
                        end = UiConstants.standardMarginDp,
                        bottom = footerBottomPaddingDp
                    )
                    .fillMaxWidth()
                    .onSizeChanged(remember(footerBottomPaddingPx) {
                        { size: IntSize ->
                            setFooterHeightPx(
                                footerHeightPx,
                                footerBottomPaddingPx,
                                size
                            )
                        }
                    }),
                btnTextVal = switchBtnText.value,
                state = switchBtnState.value,
                onClick = remember(viewModel) { { switchClickedAction(viewModel) } },
                textVal = countDownTimerText.value,
                onTextClick = remember(viewModel) { { continueWaitingAction(viewModel) } },
            )
        }
    }

    companion object {
        /**
         * Companion helpers take the view model as an argument, so invoke's click lambdas,
         * remembered per viewModel, can forward to them without capturing the instance.
         */
        fun continueWaitingAction(viewModel: AltVehicleViewModel) =
            viewModel.onContinueWaitingClicked()

        // Footer height covers the top margin, the measured content and the bottom padding.
        fun setFooterHeightPx(footerHeightPx: MutableIntState, footerBottomPaddingPx: Int, size: IntSize) {
            // The measured size excludes the padding, so the top margin and bottom padding are
            // added back. For example, if standardMarginPx is 48, the content is 120 px tall and
            // the bottom padding is 32 px, the result is 200. Start and end margins are ignored
            // because only the height is stored.
            footerHeightPx.intValue = UiConstants.standardMarginPx + size.height + footerBottomPaddingPx
        }

        /**
         * Called from the footer button's remembered onClick, keyed on viewModel.
         */
        fun switchClickedAction(viewModel: AltVehicleViewModel) = viewModel.onSwitchClicked()
    }
}
