/*
 * Two-argument callback that receives a Composer and a boxed integer and forwards them, behind a
 * captured TipAndRateDialogViewModel and two stored integers, to TipAndRateDialogComposableKt.b or
 * c depending on id.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel;

import kotlin.jvm.functions.Function2;

public final class TipAndRateDialogLambda implements Function2 {
    public final int id;
    public final TipAndRateDialogViewModel $viewModel;
    /**
     * Neither this value nor $$default is read here; both are handed on in the same position on
     * either branch.
     */
    public final int $$changed;
    public final int $$default;

    public TipAndRateDialogLambda(TipAndRateDialogViewModel viewModel, int $$changed, int $$default, int id) {
        this.id = id;
        this.$viewModel = viewModel;
        this.$$changed = $$changed;
        this.$$default = $$default;
    }

    public final Object invoke(Object p0, Object p1) {
        switch (id) {
            // A non-Composer first argument throws ClassCastException, and a null second argument
            // throws NullPointerException at intValue. Id 0 picks b, and any other id picks c.
            case 0: return TipAndRateDialogComposableKt.b($viewModel, $$changed, $$default, (Composer) p0, ((Integer) p1).intValue());
            default: return TipAndRateDialogComposableKt.c($viewModel, $$changed, $$default, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
