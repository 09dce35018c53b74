/*
 * Wraps a SeekableTransitionState as a one-argument function that takes a boxed Long. The state
 * and the unboxed value go to SeekableTransitionState.c when kind is 0, and to
 * SeekableTransitionState.a otherwise.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function1;

public final class j implements Function1 {
    public final int a;
    public final SeekableTransitionState b;

    public j(SeekableTransitionState state, int kind) {
        this.a = kind;
        this.b = state;
    }

    @Override
    public final Object invoke(Object value) {
        int n = this.a;
        if (n != 0) {
            // Unboxing means a null argument throws NullPointerException, and a non-Long throws
            // ClassCastException.
            return SeekableTransitionState.a((SeekableTransitionState)this.b, (long)((Long)value).longValue());
        }
        return SeekableTransitionState.c((SeekableTransitionState)this.b, (long)((Long)value).longValue());
    }
}
