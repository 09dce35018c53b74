/*
 * Zero-argument callback that captures a TipAndRateSummaryViewModel and returns the result of
 * TipAndRateSummaryComposableKt.c or d for it.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateSummaryViewModel;

import kotlin.jvm.functions.Function0;

public final class TipAndRateSummaryThunk implements Function0 {
    public final int id;
    public final TipAndRateSummaryViewModel $viewModel;

    public TipAndRateSummaryThunk(TipAndRateSummaryViewModel viewModel, int id) {
        this.id = id;
        this.$viewModel = viewModel;
    }

    public final Object invoke() {
        switch (id) {
            // Only id 0 reaches c; every other value, including 1 and any negative id, reaches d.
            case 0: return TipAndRateSummaryComposableKt.c($viewModel);
            default: return TipAndRateSummaryComposableKt.d($viewModel);
        }
    }
}
