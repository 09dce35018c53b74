/*
 * Wraps a Transition as a no-argument function. It calls Transition.a for kind 0 and Transition.c
 * for any other kind, and returns that result unchanged.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

public final class o implements Function0 {
    public final int a;
    public final Transition b;

    public o(Transition transition, int kind) {
        this.a = kind;
        this.b = transition;
    }

    @Override
    public final Object invoke() {
        int n = this.a;
        if (n != 0) {
            return Transition.c(this.b);
        }
        return Transition.a(this.b);
    }
}
