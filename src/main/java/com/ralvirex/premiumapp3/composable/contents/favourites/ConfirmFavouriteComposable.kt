/*
 * Builds the screen for confirming a favourite address: a title, a pin card beside the two address
 * lines, category buttons, an optional custom-name field and a loading button at the bottom. Every
 * value on screen comes from the view model's LiveData through observeAsState. User input goes
 * back through view model callbacks such as onCustomTextChange, onCustomTextDone and
 * onFavouriteClicked. AddressLines shrinks both address lines together until they fit, and only
 * then draws them. While the button is Active or Success, a transparent overlay takes every tap.
 */
package com.ralvirex.premiumapp3.composable.contents.favourites

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.CardTextField
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel

@Composable
@Preview
fun ConfirmFavouriteComposable(model: ConfirmFavouriteViewModel = ConfirmFavouriteViewModel(SavedStateHandle())) {
    SetUp {
        Content(model)
    }
}

/**
 * Lays the screen out top to bottom from observed view model state. It then draws a tap-blocking
 * overlay over the column when the button state requires it.
 */
@Composable
fun Content(model: ConfirmFavouriteViewModel = ConfirmFavouriteViewModel(SavedStateHandle())) {
    val standardMargin = dimensionResource(id = R.dimen.standard_margin)
    val largeMargin = dimensionResource(id = R.dimen.large_margin)
    val verticalMarginTop = dimensionResource(id = R.dimen.navigation_margin_top)
    // Both paddings add the system bar insets to the margins, so the title sits below the status
    // bar and the button sits above the navigation bar.
    val topPadding = verticalMarginTop + WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
    val bottomPadding = largeMargin + WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
    val cardBackgroundColour = colorResource(id = R.color.card_background)

    // Stays null until the LiveData first emits. Its .first and .second are read below as Booleans
    // that control the width of the category area.
    val showFavouriteCategory by model.showFavouriteCategory.observeAsState()

    val selectedCategory by model.selectedCategory.observeAsState()

    // These initial values apply until the LiveData emits. NotReady keeps the loading button
    // hidden through AnimatedVisibility.
    val buttonText by model.addButtonText.observeAsState("")
    val buttonState by model.addButtonState.observeAsState(LoadingButton.State.NotReady)
    val customText by model.customText.observeAsState(TextFieldValue(""))

    Column(
        modifier = Modifier.padding(
            start = standardMargin,
            end = standardMargin,
            top = topPadding,
            bottom = bottomPadding
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(id = R.string.add_favourite),
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(modifier = Modifier.height(standardMargin))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A fixed 50dp pin badge with an empty click handler. All four colour slots and all
            // five elevations are set to the same values, so pressing, focusing or dragging never
            // changes how it looks.
            Card(
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.small_corner_radius)),
                modifier = Modifier
                    .size(50.dp),
                onClick = { /*nothing here*/ },
                colors = CardColors(
                    cardBackgroundColour,
                    cardBackgroundColour,
                    cardBackgroundColour,
                    cardBackgroundColour
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 10.dp,
                    pressedElevation = 10.dp,
                    focusedElevation = 10.dp,
                    hoveredElevation = 10.dp,
                    draggedElevation = 10.dp
                )
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(cardBackgroundColour),
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_pin),
                        contentDescription = stringResource(id = R.string.add_favourite),
                        modifier = Modifier
                            .size(28.dp)
                            .align(Alignment.Center),
                        tint = colorResource(id = R.color.pickup_colour)
                    )
                }
            }

            Spacer(Modifier.width(standardMargin))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // AddressLines is given the whole model and observes displayAddress itself, so
                // only that call recomposes when the address changes.
                AddressLines(model)
            }
        }

        Spacer(modifier = Modifier.height(30.dp))

        Text(
            stringResource(id = R.string.add_it_as),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.SemiBold
            ),

            )

        Spacer(modifier = Modifier.height(standardMargin))

        // Either flag being exactly false makes the box wrap its content, so the row shrinks to
        // its buttons. A null pair or (true, true) fills the width. For example, (true, false)
        // wraps, while a null pair fills.
        val modifier = if (showFavouriteCategory?.first == false || showFavouriteCategory?.second == false) {
            Modifier
                .wrapContentWidth()
                .wrapContentHeight()
        } else {
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        }

        // Category buttons are centred within the container
        Box(modifier = modifier, contentAlignment = Alignment.Center){
            // FlowRow wraps category buttons onto new lines when they don't fit across, with
            // standardMargin between them.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(standardMargin)
            ) {
                favouriteFlowRowContent(model, showFavouriteCategory, selectedCategory)
            }
        }

        // The naming prompt and text field appear only while the Custom category is selected.
        // Choosing any other category removes them from composition.
        if (selectedCategory == FavouriteAddress.Category.Custom) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(standardMargin))

                Text(
                    stringResource(id = R.string.what_to_call_it),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.SemiBold
                    ),
                )

                Spacer(modifier = Modifier.height(standardMargin))

                CardTextField(
                    text = customText,
                    onValueChangedAction = remember(model) { { model.onCustomTextChange(it) } },
                    onDoneAction = remember(model) { { model.onCustomTextDone() } }
                )
            }
        }

        // The weighted spacer takes any leftover vertical space and pushes the button to the
        // bottom when the parent gives the column a bounded height.
        Spacer(modifier = Modifier.weight(1f))

        // The button fades in as soon as its state leaves NotReady and fades out if it returns to
        // NotReady.
        AnimatedVisibility(
            visible = buttonState != LoadingButton.State.NotReady,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            loadingButtonContent(model, buttonState, buttonText)
        }
    }

    // The overlay is emitted after the Column in the same parent, so it is drawn on top of it.
    // Being clickable with no indication and an empty onClick, it consumes taps so nothing
    // underneath reacts while a request runs or after it succeeds.
    if (buttonState == LoadingButton.State.Active || buttonState == LoadingButton.State.Success){
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = {;}
            )
        )
    }
}

@Composable
private fun AddressLines(model: ConfirmFavouriteViewModel) {
    // The pair starts as two empty strings. The first string is drawn bold and the second normal.
    val address by model.displayAddress.observeAsState("" to "")
    val minFontSize = 12.sp
    val textTemplate = MaterialTheme.typography.bodyMedium.copy(
        fontSize = 16.sp,
        color = colorResource(id = R.color.text_header))
    // A single style state is shared by both lines. A shrink step triggered by either line resizes
    // both, so they end at the same size, the smaller one that either needs.
    val mText1Style = remember { mutableStateOf(textTemplate) }
    // Both lines are drawn only once each has finished shrinking to fit
    val mReadyText = remember { mutableStateOf(false to false) }
    // Each line clips until it has reached the minimum size and still overflows. Only then does
    // its overflow become Ellipsis.
    val mText1Overflow = remember { mutableStateOf(TextOverflow.Clip) }
    val mText2Overflow = remember { mutableStateOf(TextOverflow.Clip) }

    Text(
        text = address.first,
        style = mText1Style.value,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
        softWrap = false,
        overflow = mText1Overflow.value,
        modifier = Modifier
            .fillMaxWidth()
            .drawWithContent {
                // Nothing is drawn until both lines report they are done. This hides the
                // intermediate sizes the text passes through while it shrinks over several
                // layouts.
                if (!mReadyText.value.first || !mReadyText.value.second) {
                    return@drawWithContent
                }
                drawContent()
            },
        onTextLayout = {
            if (it.didOverflowWidth && mText1Style.value.fontSize > minFontSize) {
                // Each overflowing layout cuts the size by 10%, with a floor at minFontSize.
                // Tracing 16sp: 14.4, then 12.96, then 11.664, which is raised to 12. At 12sp the
                // guard above fails, so the else branch runs.
                mText1Style.value = mText1Style.value.copy(
                    fontSize = (mText1Style.value.fontSize * 0.9).let { newFontSize ->
                        if (newFontSize < minFontSize) {
                            minFontSize
                        }
                        else {
                            newFontSize
                        }
                    }
                )
            } else {
                // The line is at its minimum size or already fits. If it still overflows, it ends
                // with an ellipsis instead of being clipped.
                if (it.didOverflowWidth) {
                    mText1Overflow.value = TextOverflow.Ellipsis
                }
                // Marks the first line ready and keeps the second line's flag as it is. Once set,
                // the flag stays true even if the second line later shrinks the shared style.
                mReadyText.value = true to mReadyText.value.second
            }
        }
    )

    Text(
        text = address.second,
        style = mText1Style.value,
        fontWeight = FontWeight.Normal,
        maxLines = 1,
        softWrap = false,
        overflow = mText2Overflow.value,
        modifier = Modifier
            .fillMaxWidth()
            .drawWithContent {
                if (!mReadyText.value.first || !mReadyText.value.second) {
                    return@drawWithContent
                }
                drawContent()
            },
        onTextLayout = {
            if (it.didOverflowWidth && mText1Style.value.fontSize > minFontSize) {
                // This mirrors the first line's handling. Because the style is shared, shrinking
                // here also re-lays out the first line at the smaller size.
                mText1Style.value = mText1Style.value.copy(
                    fontSize = (mText1Style.value.fontSize * 0.9).let { newFontSize ->
                        if (newFontSize < minFontSize) {
                            minFontSize
                        }
                        else {
                            newFontSize
                        }
                    }
                )
            } else {
                if (it.didOverflowWidth) {
                    mText2Overflow.value = TextOverflow.Ellipsis
                }
                // Marks the second line ready and keeps the first line's flag. Both lines appear
                // once both flags are true.
                mReadyText.value = mReadyText.value.first to true
            }
        }
    )
}

/**
 * A selectable category chip. The caller decides isSelected and nothing here stores selection. A
 * click only reports the category to onFavouriteClicked, and the view model is expected to update
 * the state that sets isSelected on the next composition.
 */
@Composable
fun FavouriteAddressTypeButton(
    title: String,
    @DrawableRes iconRes: Int,
    isSelected: Boolean = false,
    category: FavouriteAddress.Category,
    viewModel: ConfirmFavouriteViewModel
) {
    // A selected chip uses the pickup colour with white content. An unselected chip uses the card
    // background with header-coloured content.
    val backgroundColour = colorResource(id = if (isSelected) R.color.pickup_colour else R.color.card_background)
    val contentColour = colorResource(id = if (isSelected) R.color.white else R.color.text_header)
    val textStyle = if (isSelected) {
        MaterialTheme.typography.bodyMedium.copy(
            fontWeight = FontWeight.SemiBold
        )
    } else {
        MaterialTheme.typography.bodyMedium
    }

    Card(
        onClick = { viewModel.onFavouriteClicked(category) },
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.small_corner_radius)),
        colors = CardColors(backgroundColour, backgroundColour, backgroundColour, backgroundColour),
        border = if (isSelected) {
            BorderStroke(0.dp, Color.Transparent)
        } else {
            BorderStroke(1.dp, contentColour)
        }
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 14.dp, vertical = 12.dp)
                .wrapContentWidth()
        ) {
            // Every chip uses the same add_favourite string as its content description, whatever
            // its category.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = stringResource(id = R.string.add_favourite),
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.CenterVertically),
                tint = contentColour
            )

            Spacer(Modifier.width(8.dp))

            Text(
                title,
                color = contentColour,
                style = textStyle
            )
        }
    }
}
