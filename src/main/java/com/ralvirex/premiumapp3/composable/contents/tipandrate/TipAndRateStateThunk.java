/*
 * Zero-argument callback that captures one value and passes it to a dialog, summary or
 * complete-screen composable method, chosen by id.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import androidx.compose.runtime.State;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel;

import kotlin.jvm.functions.Function0;

public final class TipAndRateStateThunk implements Function0 {
    public final int id;
    /**
     * Ids 0 and 1 cast this to a Compose State, and any other id casts it to
     * TipAndRateCompleteViewModel. A mismatched pairing throws ClassCastException when invoke
     * runs.
     */
    public final Object $state;

    public TipAndRateStateThunk(Object state, int id) {
        this.id = id;
        this.$state = state;
    }

    public final Object invoke() {
        switch (id) {
            case 0: return TipAndRateDialogComposableKt.a((State) $state);
            case 1: return TipAndRateSummaryComposableKt.e((State) $state);
            default: return TipAndRateCompleteComposableKt.d((TipAndRateCompleteViewModel) $state);
        }
    }
}
