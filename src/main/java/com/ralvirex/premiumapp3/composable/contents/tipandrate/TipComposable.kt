/*
 * Builds a tipping screen with a header, a wrapping row of tip cards and a loading button that
 * submits the tip, plus a bottom sheet for typing a custom amount. Content observes TipViewModel's
 * LiveData and passes the values down. DisplayCustomTip, TextEntry and TipCard call back into the
 * same model to select, enter, confirm or cancel a tip. The sheet opens when openCustomTip emits
 * true or when the custom card is tapped, and it closes whenever that flag is anything else. While
 * the booking state is Active or Success, an overlay absorbs taps, and TippingComposable consumes
 * hardware back.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import com.google.android.material.card.MaterialCardView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.CardWithoutTonalElevation
import com.ralvirex.premiumapp3.composable.theming.AppColours
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch

/**
 * Lays out the main screen inside a BottomSheetScaffold whose sheet is hidden at zero peek height.
 * The default model argument lets the preview build a TipViewModel from an empty SavedStateHandle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview
fun Content(model: TipViewModel = TipViewModel(SavedStateHandle())) {
    // Both insets come from the system bars, so the column clears the status bar at the top and
    // the navigation area at the bottom.
    val statusBarTop = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
    val statusBarBottom = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
    // The bottom padding is the bar inset plus large_margin, so the submit button never sits under
    // the system navigation area.
    val bottomMargin = statusBarBottom + dimensionResource(id = R.dimen.large_margin)
    val standardMargin = dimensionResource(id = R.dimen.standard_margin)

    // Each observeAsState default is what the screen shows before the LiveData first emits: empty
    // strings for text, null for tip, displayTip, hasRated and triggerTipDisplay, and NotReady for
    // the booking state.
    val rating by model.driverName.observeAsState("")
    val passenger by model.passengerName.observeAsState("")
    val tripAmount by model.tripAmount.observeAsState("")
    val tip by model.tip.observeAsState()
    val maxTipFormatted by model.maxTipFormatted.observeAsState("")
    val displayTip by model.selectableTip.observeAsState()
    val hasRated by model.hasRated.observeAsState()
    val bookingState by model.tipBookingState.observeAsState(LoadingButton.State.NotReady)
    val triggerTipDisplay by model.openCustomTip.observeAsState()

    // skipHiddenState = false permits the hide() call below. With zero peek height, the sheet is
    // either hidden or expanded.
    val sheetState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(skipHiddenState = false),
    )
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on the flag, so the effect reruns on each new value. Null, the value before the first
    // emission, also hides the sheet, which means the sheet starts closed.
    LaunchedEffect(key1 = triggerTipDisplay) {
        // The expand and hide calls suspend until their animations finish. A new flag value
        // cancels the running effect and starts the opposite animation.
        if (triggerTipDisplay == true) sheetState.bottomSheetState.expand() else sheetState.bottomSheetState.hide()
    }
    BottomSheetScaffold(
        sheetContent = {
            DisplayCustomTip(
                tripAmount = tripAmount,
                model = model,
                tip = tip,
                maxTipFormatted = maxTipFormatted,
                bookingState = bookingState,
                keyboardController = keyboardController,
            )
        },
        scaffoldState = sheetState,
        sheetPeekHeight = 0.dp,
        sheetShape = RectangleShape,
        sheetContainerColor = Color.Transparent,
        containerColor = colorResource(id = R.color.background),
    ) {
        // fillMaxSize together with the weighted Spacer below pushes the submit button to the
        // bottom edge, above bottomMargin.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = standardMargin, top = statusBarTop + dimensionResource(id = R.dimen.navigation_margin_top), end = standardMargin, bottom = bottomMargin),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The first line shows the model's driverName value under the local name rating, in
            // bold.
            Text(
                text = rating,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = passenger,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
            // Tapping the custom card expands the sheet straight away, without waiting for
            // openCustomTip. If the model later emits false or null, the LaunchedEffect hides the
            // sheet again.
            TipToSelect(
                topPadding = standardMargin,
                tips = displayTip,
                model = model,
                customTipClicked = {
                    coroutineScope.launch { sheetState.bottomSheetState.expand() }
                },
            )
            Spacer(modifier = Modifier.weight(1f))
            // The label uses tip_button only when a tip exists and isInvalid() is false. For
            // example, a tip whose value is "5" gives stringResource(R.string.tip_button, "5"). A
            // null or invalid tip falls back to the plain tip string.
            LoadingButtonCompose(
                state = bookingState,
                text = (tip?.takeUnless { it.isInvalid() }?.value)?.let { stringResource(R.string.tip_button, it) }
                    ?: stringResource(R.string.tip),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                action = { model.onDoneClicked() },
            )
        }
    }
    // Transparent overlay that swallows click events while the LoadingButton is in the active or
    // success state.
    if (bookingState == LoadingButton.State.Active || bookingState == LoadingButton.State.Success) {
        // The interaction source is remembered so it survives recompositions. With indication =
        // null, taps on the overlay draw no ripple, and the empty lambda discards them.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                ) { },
        )
    }
}

/**
 * Builds the sheet body: a dimmed area on top and a card below it holding the trip amount, the
 * amount field, an optional maximum and the confirm and cancel buttons. The caller supplies the
 * values already observed, except that TextEntry observes tip and tipError itself.
 */
@Composable
fun DisplayCustomTip(
    tripAmount: String,
    model: TipViewModel,
    tip: TipViewModel.UITip?,
    maxTipFormatted: String,
    bookingState: LoadingButton.State,
    keyboardController: SoftwareKeyboardController?,
) {
    Column(modifier = Modifier) {
        // weight(1f) makes the dimmed box take whatever height the card leaves free. Tapping it
        // hides the keyboard before asking the model to cancel, the same as the cancel button.
        Box(
            modifier = Modifier
                .weight(1f)
                .background(AppColours.backgroundDimmer)
                .fillMaxWidth()
                .clickable(onClick = {
                    keyboardController?.hide()
                    model.onCancelClicked()
                }),
        )
        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.card_background))
                .padding(dimensionResource(id = R.dimen.large_margin))
                .wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.enter_amount),
                modifier = Modifier.clickable(enabled = false) {},
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // trip_ammount formats the tripAmount string passed in from Content.
            Text(
                text = stringResource(id = R.string.trip_ammount, tripAmount),
                modifier = Modifier.clickable(enabled = false) {},
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = colorResource(id = R.color.text_header),
                ),
            )
            TextEntry(
                modifier = Modifier,
                model = model,
                keyboardController = keyboardController,
            )
            // The maximum-tip line and the spacing after it appear only once the model has
            // published a non-empty formatted maximum.
            if (maxTipFormatted.isNotEmpty()) {
                Text(
                    text = stringResource(id = R.string.max_tip_amount, maxTipFormatted),
                    modifier = Modifier.clickable(enabled = false) {},
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = colorResource(id = R.color.text_header),
                    ),
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.large_margin)))
            }
            // This button uses the same label rule and the same onDoneClicked action as the one on
            // the main screen.
            LoadingButtonCompose(
                state = bookingState,
                text = (tip?.takeUnless { it.isInvalid() }?.value)?.let { stringResource(R.string.tip_button, it) }
                    ?: stringResource(R.string.tip),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                action = { model.onDoneClicked() },
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Hides the keyboard and calls onCancelClicked. The button has no content, and all
            // four of its colours are set to AppColours.transient.
            Button(
                onClick = {
                    keyboardController?.hide()
                    model.onCancelClicked()
                },
                modifier = Modifier
                    .height(60.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColours.transient,
                    contentColor = AppColours.transient,
                    disabledContainerColor = AppColours.transient,
                    disabledContentColor = AppColours.transient,
                ),
                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
            ) {}
        }
    }
}

/**
 * A composable function that wraps the AndroidView LoadingButton.
 *
 * @param state The LoadingButton.State state representing the state of the loading button.
 * @param action The callback function that handles the click event of the loading button.
 * @param text The text to be displayed on the loading button.
 * @param modifier The modifier to be applied to the loading button. Default value is Modifier.
 */
@Composable
fun LoadingButtonCompose(
    state: LoadingButton.State,
    text: String?,
    modifier: Modifier = Modifier,
    action: () -> Unit = {},
) {
    // The factory runs once per composition slot, so the colours, elevation, radius and click
    // listener are set only once. The listener keeps the action lambda from the first composition.
    // The update block runs on each recomposition and pushes the latest state and text.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            LoadingButton(context).apply {
                setState(state)
                // The button's own card and the card it holds (its label's) take the button colour.
                val colour = ContextCompat.getColor(context, R.color.accent)
                // The cast throws ClassCastException if the button's first child is not a
                // MaterialCardView.
                listOf(this, getChildAt(0) as MaterialCardView).forEach { it.setCardBackgroundColor(colour) }
                cardElevation = 5.0f
                radius = 30.0f
                setOnClickListener { action() }
            }
        },
        update = { button ->
            button.setState(state)
            text?.let { button.setText(it) }
        },
    )
}

/**
 * Builds a single-line numeric field that mirrors the model's tip. Each keystroke goes to
 * onCustomTipSet, and the field shows whatever tip the model publishes back. Errors come from
 * tipError.
 */
@Composable
private fun TextEntry(
    modifier: Modifier,
    model: TipViewModel,
    keyboardController: SoftwareKeyboardController?,
) {
    val tip by model.tip.observeAsState()
    val tipError by model.tipError.observeAsState()
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // Waits one frame once the focus requester is first composed
    LaunchedEffect(focusRequester) {
        awaitFrame()
    }

    // Each new tip is rebuilt with the cursor after the last character. For example, the value
    // "12" gives TextRange(2), so typing keeps adding at the end. A null tip shows an empty field.
    TextField(
        value = tip?.let {
            TextFieldValue(text = it.value, selection = TextRange(it.value.length))
        } ?: TextFieldValue(),
        onValueChange = { model.onCustomTipSet(it.text) },
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .focusRequester(focusRequester)
            .padding(horizontal = 0.dp, vertical = 8.dp),
        textStyle = LocalTextStyle.current.copy(
            color = colorResource(id = R.color.text_header),
            fontSize = 40.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = {
            keyboardController?.hide()
            focusManager.clearFocus()
            tip?.takeUnless { it.isInvalid() }?.let {
                // Done submits only when a tip exists and is not invalid. Otherwise the keyboard
                // still closes, focus is cleared, and nothing is sent.
                model.onDoneClicked()
            }
        }),
        supportingText = if (tipError?.isError() == true) {
            {
                // Uses the error's own message resource if it has one, and otherwise falls back to
                // error_message.
                Text(
                    text = stringResource(tipError?.message ?: R.string.error_message),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.error,
                )
            }
        } else {
            // A null supportingText leaves no space for the error line when there is no error.
            null
        },
        isError = (tipError?.isError() ?: false),
        singleLine = true,
        maxLines = 1,
        colors = TextFieldDefaults.colors(
            unfocusedContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            focusedContainerColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
        ),
    )
}

/**
 * A composable function that represents a card for selecting a tip.
 *
 * @param tip The selectable tip represented by [tip].
 * @param model The ViewModel that manages selectable tips, represented by [model].
 * @param customTipClicked An optional callback function invoked when the custom tip is clicked,
 * default value is an empty lambda function [customTipClicked].
 */
@Composable
private fun TipCard(
    tip: TipViewModel.SelectableTips,
    model: TipViewModel,
    customTipClicked: () -> Unit = {},
) {
    // The text and card colours both switch on isSelected(), so a selected card uses
    // tip_text_selected text on a text_header background.
    val textColor = if (tip.isSelected()) {
        colorResource(id = R.color.tip_text_selected)
    } else {
        colorResource(id = R.color.action_button_background)
    }

    Column(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // enabled is passed as isCustom(). The click handler opens the sheet for the custom card
        // first and then reports every tapped card to onTipClicked.
        CardWithoutTonalElevation(
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth()
                .padding(vertical = 8.dp)
                .defaultMinSize(minWidth = 70.dp, minHeight = 80.dp),
            shape = RoundedCornerShape(10),
            containerColor = colorResource(if (tip.isSelected()) R.color.text_header else R.color.secondary_action),
            elevation = 12.dp,
            enabled = tip.isCustom(),
            onClick = {
                if (tip.isCustom()) customTipClicked()
                model.onTipClicked(tip)
            },
        ) {
            // A tip with a tipValue is labelled with its percentage through tip_amount. One
            // without a tipValue is labelled rating_other, and no amount line is added.
            val percentage = tip.tipValue?.let { tip ->
                stringResource(id = R.string.tip_amount, tip.percentage)
            } ?: run {
                stringResource(R.string.rating_other)
            }
            Text(
                text = percentage,
                modifier = Modifier.wrapContentHeight(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                ),
            )
            tip.tipValue?.let { tip ->
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = tip.amount,
                    modifier = Modifier.wrapContentHeight(),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    ),
                )
            }
        }
    }
}

/**
 * A composable function that displays a list of selectable tips in a horizontal row layout.
 *
 * @param topPadding The top padding to be applied to the row layout.
 * @param tips The list of selectable tips. If this list is not null and not empty, they will be
 * displayed in the row layout. Otherwise, nothing will be displayed.
 * @param model The ViewModel that contains the [TipViewModel.SelectableTips] data.
 * @param customTipClicked An optional callback function to be invoked when the custom tip is clicked.
 * Default is an empty function.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun TipToSelect(
    topPadding: Dp,
    tips: List<TipViewModel.SelectableTips>?,
    model: TipViewModel,
    customTipClicked: () -> Unit = {},
) {
    // FlowRow wraps cards onto new lines when they do not fit the width, with 16dp between cards.
    // A null or empty list still produces the padded, empty row.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = topPadding),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        tips?.forEach {
            TipCard(
                tip = it,
                model = model,
                customTipClicked = customTipClicked,
            )
        }
    }
}

/**
 * @param model the ViewModel for the TippingComposable.
 */
@Composable
@Preview
fun TippingComposable(model: TipViewModel = TipViewModel(SavedStateHandle())) {
    // Disables hardware back
    BackHandler(onBack = {})
    // The same model instance is passed on, so the preview's default TipViewModel is the one
    // Content observes.
    SetUp { Content(model) }
}
