/*
 * Wraps one captured object as a no-argument function. For kind 0, invoke treats the object as a
 * CoroutineScope for InfiniteTransition$run$1$1.a; for any other kind it treats it as a
 * SeekableTransitionState for SeekableTransitionState.b.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class h implements Function0 {
    public final int a;
    public final Object b;

    public h(Object owner, int kind) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final Object invoke() {
        int n = this.a;
        if (n != 0) {
            return SeekableTransitionState.b((SeekableTransitionState)this.b);
        }
        return InfiniteTransition$run$1$1.a((CoroutineScope)this.b);
    }
}
