/*
 * Defers a call that needs a view model. The field is typed as BaseViewModel, and invoke casts it
 * to the concrete type that kind requires before calling a helper.
 */
package com.ralvirex.premiumapp3.composable.contents.favourites;

import com.ralvirex.premiumapp3.viewmodels.BaseViewModel;
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel;
import com.ralvirex.premiumapp3.viewmodels.FavouriteSavedViewModel;

import kotlin.jvm.functions.Function0;

public final class FavouriteViewModelLambda implements Function0 {
    public final int kind;
    public final BaseViewModel viewModel;

    public FavouriteViewModelLambda(BaseViewModel baseViewModel, int kind) {
        this.kind = kind;
        this.viewModel = baseViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BaseViewModel baseViewModel = this.viewModel;
        // Kinds 0 and 1 need a ConfirmFavouriteViewModel, and any other kind needs a
        // FavouriteSavedViewModel. Storing the wrong subtype fails with ClassCastException only
        // when invoke runs, not at construction.
        switch (this.kind) {
            case 0:
                return ConfirmFavouriteComposableKt$Content$1$4.a((ConfirmFavouriteViewModel) baseViewModel);
            case 1:
                return ConfirmFavouriteComposableKt.c((ConfirmFavouriteViewModel) baseViewModel);
            default:
                return FavouriteSavedComposableKt.b((FavouriteSavedViewModel) baseViewModel);
        }
    }
}
