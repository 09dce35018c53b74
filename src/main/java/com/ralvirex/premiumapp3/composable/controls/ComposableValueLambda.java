/*
 * Replays a composable call with one captured value and an int flag, taking the Composer and
 * changed Integer from invoke; mode 0 treats the value as a String for the card text field, any
 * other mode as an Integer for the loading screen.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

// Composable content wrappers invoking generated composable functions.
public final class ComposableValueLambda implements Function2 {
    public final int mode;
    public final Object value;
    public final int flags;

    public ComposableValueLambda(Object x0, int x1, int i) {
        this.mode = i;
        this.value = x0;
        this.flags = x1;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0: {
                return CardTextFieldKt.recomposeCardTextField((String) this.value, this.flags, (Composer) p1, (Integer) p2);
            }
            default: {
                return LoadingScreenKt.recomposeLoadingScreen((Integer) this.value, this.flags, (Composer) p1, (Integer) p2);
            }
        }
    }
}
