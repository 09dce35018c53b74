/*
 * Captures a ConfirmFavouriteViewModel and two ints for a later call with a Composer and an int.
 * invoke forwards all five values to ConfirmFavouriteComposableKt.m when kind is 0 and to
 * ConfirmFavouriteComposableKt.g otherwise.
 */
package com.ralvirex.premiumapp3.composable.contents.favourites;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel;

import kotlin.jvm.functions.Function2;

public final class ConfirmFavouriteComposeLambda implements Function2 {
    public final int endIndex;
    public final int kind;
    public final int padding;
    public final ConfirmFavouriteViewModel viewModel;

    public ConfirmFavouriteComposeLambda(ConfirmFavouriteViewModel confirmFavouriteViewModel, int endIndex, int padding, int kind) {
        this.kind = kind;
        this.viewModel = confirmFavouriteViewModel;
        this.endIndex = endIndex;
        this.padding = padding;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The int from changedArg is unboxed inside each call expression, so a null there throws
        // NullPointerException before either target runs. Any kind other than 0, including 1,
        // selects g.
        switch (this.kind) {
            case 0:
                return ConfirmFavouriteComposableKt.m(this.viewModel, this.endIndex, this.padding, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return ConfirmFavouriteComposableKt.g(this.viewModel, this.endIndex, this.padding, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }
}
