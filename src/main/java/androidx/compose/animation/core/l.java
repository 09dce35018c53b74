/*
 * Binds an AnimationState to a no-argument function. invoke passes it to SuspendAnimationKt.d for
 * kind 0 and to SuspendAnimationKt.i for any other kind.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

public final class l implements Function0 {
    public final int a;
    public final AnimationState b;

    /**
     * Unlike its neighbours, this constructor takes kind first and the state second.
     */
    public l(int kind, AnimationState state) {
        this.a = kind;
        this.b = state;
    }

    @Override
    public final Object invoke() {
        int n = this.a;
        if (n != 0) {
            return SuspendAnimationKt.i(this.b);
        }
        return SuspendAnimationKt.d(this.b);
    }
}
