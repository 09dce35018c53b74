/*
 * Shows a confirmation screen for a saved favourite: a plain circular badge, a heading, two
 * centred lines of text, and a full-width button at the bottom. FavouriteSavedComposable wraps the
 * layout in SetUp, and Content uses the view model only to call navigateBack when the button is
 * tapped. Both functions default the view model to one built on an empty SavedStateHandle, so
 * either can be called with no argument, as the Preview annotation needs.
 */
package com.ralvirex.premiumapp3.composable.contents.favourites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.PrimaryActionButton
import com.ralvirex.premiumapp3.viewmodels.FavouriteSavedViewModel

/**
 * Serves as both the screen entry point and its preview, and passes the same view model through to
 * Content.
 */
@Preview
@Composable
fun FavouriteSavedComposable(
    model: FavouriteSavedViewModel = FavouriteSavedViewModel(SavedStateHandle())
) =
    SetUp {
        Content(model)
    }

/**
 * The top padding reads the window's container height in pixels, truncates 20% of it to an Int,
 * then converts it to dp at the current density. For example, a 2400 px window gives 480 px, which
 * is 160 dp at density 3.
 */
@Composable
fun Content(model: FavouriteSavedViewModel = FavouriteSavedViewModel(SavedStateHandle())) =
    Column(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.standard_margin),
                // Top padding is a fifth of the window height
                top = with(LocalDensity.current) {
                    (LocalWindowInfo.current.containerSize.height * 0.2).toInt().toDp()
                },
                end = dimensionResource(R.dimen.standard_margin),
                bottom = dimensionResource(R.dimen.large_margin)
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // All four colours come from one resource, so the empty card looks the same whether it is
        // enabled or disabled. Its onClick does nothing.
        Card(
            onClick = {},
            modifier = Modifier.size(116.dp),
            shape = CircleShape,
            colors = CardColors(
                containerColor = colorResource(R.color.favourite_saved_icon_background),
                disabledContentColor = colorResource(R.color.favourite_saved_icon_background),
                disabledContainerColor = colorResource(R.color.favourite_saved_icon_background),
                contentColor = colorResource(R.color.favourite_saved_icon_background)
            )
        ) {  }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.larger_margin)))
        Text(text = stringResource(R.string.awesome), style = MaterialTheme.typography.titleMedium)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.standard_margin)))
        Text(
            text = stringResource(R.string.favourite_saved),
            style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.text_header)),
            textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.booking_got_easier),
            style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.text_header)),
            textAlign = TextAlign.Center)
        // The weighted spacer takes up all the leftover column height, which pushes the button
        // down to the bottom padding.
        Spacer(modifier = Modifier.weight(1f))
        // Tapping the button calls navigateBack.
        PrimaryActionButton(text = stringResource(R.string.got_it),
            modifier = Modifier.fillMaxWidth()) { model.navigateBack() }
    }
