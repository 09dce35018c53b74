/*
 * Zero-argument callback that captures a TipAndRateDialogViewModel and passes it to one of four
 * static methods on the TipAndRateDialogComposableKt$Content classes, selected by id.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel;

import kotlin.jvm.functions.Function0;

public final class TipAndRateDialogViewModelThunk implements Function0 {
    public final int id;
    public final TipAndRateDialogViewModel $viewModel;

    public TipAndRateDialogViewModelThunk(TipAndRateDialogViewModel viewModel, int id) {
        this.id = id;
        this.$viewModel = viewModel;
    }

    public final Object invoke() {
        // Ids 0, 1 and 2 each have their own target. Any other id, such as 3, 9 or a negative
        // value, falls to the default and calls d.
        switch (id) {
            case 0: return TipAndRateDialogComposableKt$Content$2.a($viewModel);
            case 1: return TipAndRateDialogComposableKt$Content$2$2$1.a($viewModel);
            case 2: return TipAndRateDialogComposableKt$Content$2$2$1.b($viewModel);
            default: return TipAndRateDialogComposableKt$Content$2$2$1.d($viewModel);
        }
    }
}
