/*
 * Two-argument callback that takes a Composer and a boxed integer, and calls
 * TipAndRateSummaryComposableKt.b or a with a captured TipAndRateSummaryViewModel and two stored
 * integers placed before them.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateSummaryViewModel;

import kotlin.jvm.functions.Function2;

public final class TipAndRateSummaryLambda implements Function2 {
    public final int id;
    public final TipAndRateSummaryViewModel $viewModel;
    /**
     * Passed through unchanged as the second argument, with $$default as the third, on both
     * branches.
     */
    public final int $$changed;
    public final int $$default;

    public TipAndRateSummaryLambda(TipAndRateSummaryViewModel viewModel, int $$changed, int $$default, int id) {
        this.id = id;
        this.$viewModel = viewModel;
        this.$$changed = $$changed;
        this.$$default = $$default;
    }

    public final Object invoke(Object p0, Object p1) {
        switch (id) {
            // The boxed integer is unboxed with intValue, so a null throws NullPointerException.
            // Id 0 routes to b, and every other id, for example 2, routes to a.
            case 0: return TipAndRateSummaryComposableKt.b($viewModel, $$changed, $$default, (Composer) p0, ((Integer) p1).intValue());
            default: return TipAndRateSummaryComposableKt.a($viewModel, $$changed, $$default, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
