/*
 * Builds two parts of the confirm-favourite screen that call back into ConfirmFavouriteViewModel:
 * the row of category buttons and the Add button. Each category button gets the model and its own
 * category. It shows as selected when that category equals the selectedCategory the caller passes
 * in. The Add button's state and text come from the caller, and a tap goes to the model's
 * onAddClicked.
 */
package com.ralvirex.premiumapp3.composable.contents.favourites

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.tipandrate.LoadingButtonCompose
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel

/**
 * The category buttons of ConfirmFavouriteComposable: Home and Work unless [showFavouriteCategory]
 * hides them (first = Home, second = Work; null shows both), then Custom.
 */
@Composable
fun favouriteFlowRowContent(
    model: ConfirmFavouriteViewModel,
    showFavouriteCategory: Pair<Boolean, Boolean>?,
    selectedCategory: FavouriteAddress.Category?,
) {
    // The `!= false` check shows Home when the pair is null or its first value is true, so only an
    // explicit false hides it; for example, Pair(false, true) hides Home and keeps Work.
    if (showFavouriteCategory?.first != false) {
        FavouriteAddressTypeButton(
            title = stringResource(R.string.favourite_home),
            iconRes = R.drawable.ic_pin,
            isSelected = selectedCategory == FavouriteAddress.Category.Home,
            category = FavouriteAddress.Category.Home,
            viewModel = model
        )
    }
    // This check works the same way on the pair's second value: Pair(true, false) keeps Home and
    // hides Work.
    if (showFavouriteCategory?.second != false) {
        FavouriteAddressTypeButton(
            title = stringResource(R.string.favourite_work),
            iconRes = R.drawable.ic_pin,
            isSelected = selectedCategory == FavouriteAddress.Category.Work,
            category = FavouriteAddress.Category.Work,
            viewModel = model
        )
    }
    // Custom is shown whatever the pair holds; a null selectedCategory leaves all three buttons
    // unselected.
    FavouriteAddressTypeButton(
        title = stringResource(R.string.rating_other),
        iconRes = R.drawable.heart_person,
        isSelected = selectedCategory == FavouriteAddress.Category.Custom,
        category = FavouriteAddress.Category.Custom,
        viewModel = model
    )
}

/**
 * The Add button of ConfirmFavouriteComposable.
 */
@Composable
fun loadingButtonContent(
    model: ConfirmFavouriteViewModel,
    buttonState: LoadingButton.State,
    buttonText: String,
) {
    // The height is fixed at 60 dp across the full width; the text and state are passed through
    // unchanged from the caller.
    LoadingButtonCompose(
        state = buttonState,
        text = buttonText,
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        action = { model.onAddClicked() },
    )
}
