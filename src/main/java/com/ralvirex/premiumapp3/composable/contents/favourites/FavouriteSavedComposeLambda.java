/*
 * Captures a FavouriteSavedViewModel and two ints so they can be used later with a Composer and an
 * int. invoke sends them to FavouriteSavedComposableKt.c for kind 0 and to
 * FavouriteSavedComposableKt.d for every other kind.
 */
package com.ralvirex.premiumapp3.composable.contents.favourites;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.FavouriteSavedViewModel;

import kotlin.jvm.functions.Function2;

public final class FavouriteSavedComposeLambda implements Function2 {
    public final int kind;
    public final int startIndex;
    public final int padding;
    public final FavouriteSavedViewModel viewModel;

    public FavouriteSavedComposeLambda(FavouriteSavedViewModel favouriteSavedViewModel, int startIndex, int padding, int kind) {
        this.kind = kind;
        this.viewModel = favouriteSavedViewModel;
        this.startIndex = startIndex;
        this.padding = padding;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both targets receive the same arguments in the same order, so changing kind changes only
        // which function runs; for example, kind 1 reaches d with identical inputs.
        switch (this.kind) {
            case 0:
                return FavouriteSavedComposableKt.c(this.viewModel, this.startIndex, this.padding, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return FavouriteSavedComposableKt.d(this.viewModel, this.startIndex, this.padding, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }
}
