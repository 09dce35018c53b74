/*
 * One-argument callback holding one captured value and passing it, with the call's argument, to a
 * dialog-content or TipComposableKt method chosen by id.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import android.content.Context;

import androidx.compose.ui.text.input.TextFieldValue;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;

import kotlin.jvm.functions.Function1;

public final class TipAndRateInputHandler implements Function1 {
    public final int id;
    /**
     * Typed as Object because the branches need different types: id 0 casts it to
     * TipAndRateDialogViewModel.UILoyalty and takes a Context argument, and other ids cast it to
     * TipViewModel and take a TextFieldValue argument.
     */
    public final Object $viewModel;

    public TipAndRateInputHandler(Object viewModel, int id) {
        this.id = id;
        this.$viewModel = viewModel;
    }

    public final Object invoke(Object p0) {
        switch (id) {
            case 0: return TipAndRateDialogComposableKt$Content$2$2$1.c((TipAndRateDialogViewModel.UILoyalty) $viewModel, (Context) p0);
            default: return TipComposableKt.b((TipViewModel) $viewModel, (TextFieldValue) p0);
        }
    }
}
