/*
 * Two-argument callback that takes a Compose Composer and a boxed integer, and passes them along
 * with a captured TipAndRateCompleteViewModel and two stored integers to one of two
 * TipAndRateCompleteComposableKt methods, chosen by id.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel;

import kotlin.jvm.functions.Function2;

public final class TipAndRateCompleteLambda implements Function2 {
    public final int id;
    public final TipAndRateCompleteViewModel $viewModel;
    /**
     * Stored unchanged and passed through as the second argument on both branches; $$default goes
     * third.
     */
    public final int $$changed;
    public final int $$default;

    public TipAndRateCompleteLambda(TipAndRateCompleteViewModel viewModel, int $$changed, int $$default, int id) {
        this.id = id;
        this.$viewModel = viewModel;
        this.$$changed = $$changed;
        this.$$default = $$default;
    }

    public final Object invoke(Object p0, Object p1) {
        switch (id) {
            // The second argument is unboxed with intValue, so a null throws NullPointerException.
            // Id 0 goes to c, and every other id, such as 1 or 7, goes to a.
            case 0: return TipAndRateCompleteComposableKt.c($viewModel, $$changed, $$default, (Composer) p0, ((Integer) p1).intValue());
            default: return TipAndRateCompleteComposableKt.a($viewModel, $$changed, $$default, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
