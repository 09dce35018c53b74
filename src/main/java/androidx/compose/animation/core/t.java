/*
 * Wraps a Transition as a one-argument function that receives a DisposableEffectScope. It passes
 * both to TransitionKt.h when kind is 0, and to TransitionKt.c for any other kind.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

public final class t implements Function1 {
    public final int a;
    public final Transition b;

    public t(Transition transition, int kind) {
        this.a = kind;
        this.b = transition;
    }

    @Override
    public final Object invoke(Object object) {
        // A switch with one case works like an if here: only 0 reaches TransitionKt.h, and every
        // other value falls through to the final call.
        switch (this.a) {
            case 0: {
                return TransitionKt.h(this.b, (DisposableEffectScope)object);
            }
        }
        return TransitionKt.c(this.b, (DisposableEffectScope)object);
    }
}
