package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;

import kotlin.jvm.functions.Function2;

/**
 * Two-argument callback that takes a Composer and a boxed integer, and forwards them after a
 * captured TipViewModel and two stored integers to TipComposableKt.r or m, depending on id.
 */
public final class TipLambda implements Function2 {
    public final int id;
    public final TipViewModel $viewModel;
    /**
     * Neither this value nor $$default is inspected here; both are passed on in the same argument
     * positions on either branch.
     */
    public final int $$changed;
    public final int $$default;

    public TipLambda(TipViewModel viewModel, int $$changed, int $$default, int id) {
        this.id = id;
        this.$viewModel = viewModel;
        this.$$changed = $$changed;
        this.$$default = $$default;
    }

    public final Object invoke(Object p0, Object p1) {
        switch (id) {
            // A null second argument throws NullPointerException at intValue. Id 0 goes to r, and
            // any other id goes to m.
            case 0: return TipComposableKt.r($viewModel, $$changed, $$default, (Composer) p0, ((Integer) p1).intValue());
            default: return TipComposableKt.m($viewModel, $$changed, $$default, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
