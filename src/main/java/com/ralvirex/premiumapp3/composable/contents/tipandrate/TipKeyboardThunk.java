/*
 * Zero-argument callback that captures two values and passes both to a static method chosen by id.
 * Ids 0 and 1 hand a SoftwareKeyboardController and a TipViewModel to TipComposableKt.i or v. Any
 * other id hands a CoroutineScope and a BottomSheetScaffoldState to TipComposableKt$Content$3.a.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import androidx.compose.material3.BottomSheetScaffoldState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class TipKeyboardThunk implements Function0 {
    public final int id;
    /**
     * Holds the keyboard controller for ids 0 and 1, and the coroutine scope for any other id. A
     * wrong pairing passed to the constructor only fails at invoke, with ClassCastException.
     */
    public final Object $view;
    public final Object $argument;

    public TipKeyboardThunk(Object view, Object argument, int id) {
        this.id = id;
        this.$view = view;
        this.$argument = argument;
    }

    public final Object invoke() {
        switch (id) {
            // Id 0 calls i and id 1 calls v; the two share the same argument order, controller
            // first.
            case 0: return TipComposableKt.i((SoftwareKeyboardController) $view, (TipViewModel) $argument);
            case 1: return TipComposableKt.v((SoftwareKeyboardController) $view, (TipViewModel) $argument);
            default: return TipComposableKt$Content$3.a((CoroutineScope) $view, (BottomSheetScaffoldState) $argument);
        }
    }
}
