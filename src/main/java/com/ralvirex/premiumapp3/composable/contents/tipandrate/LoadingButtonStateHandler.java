/*
 * One-argument callback that forwards a captured LoadingButton state, a second captured value and
 * the call's argument to a TipComposableKt method chosen by id.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import android.content.Context;

import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LoadingButtonStateHandler implements Function1 {
    public final int id;
    public final LoadingButton.State $state;
    /**
     * Its type depends on id: id 0 casts it to Function0 and the argument to Context, any other id
     * casts it to String and the argument to LoadingButton. A mismatch throws ClassCastException
     * only when invoke runs.
     */
    public final Object $view;

    public LoadingButtonStateHandler(LoadingButton.State state, Object view, int id) {
        this.id = id;
        this.$state = state;
        this.$view = view;
    }

    public final Object invoke(Object p0) {
        switch (id) {
            case 0: return TipComposableKt.u($state, (Function0) $view, (Context) p0);
            default: return TipComposableKt.o($state, (String) $view, (LoadingButton) p0);
        }
    }
}
