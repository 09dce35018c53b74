/*
 * Zero-argument callback that captures a TipViewModel and passes it to one of three methods,
 * selected by id, returning that method's result.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;

import kotlin.jvm.functions.Function0;

public final class TipViewModelThunk implements Function0 {
    public final int id;
    public final TipViewModel $viewModel;

    public TipViewModelThunk(TipViewModel viewModel, int id) {
        this.id = id;
        this.$viewModel = viewModel;
    }

    public final Object invoke() {
        switch (id) {
            // Id 0 calls TipComposableKt$Content$3.b and id 1 calls
            // TipComposableKt$Content$3$1$5.a. Every other id, such as 2 or 10, calls
            // TipComposableKt.x.
            case 0: return TipComposableKt$Content$3.b($viewModel);
            case 1: return TipComposableKt$Content$3$1$5.a($viewModel);
            default: return TipComposableKt.x($viewModel);
        }
    }
}
