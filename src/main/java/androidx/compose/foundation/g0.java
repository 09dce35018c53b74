/*
 * Holds a ScrollNode and, on each invoke, passes it to ScrollNode.a when index is 0 or to
 * ScrollNode.c for any other index, returning that result.
 */
package androidx.compose.foundation;

import kotlin.jvm.functions.Function0;

public final class g0 implements Function0 {
    public final int index;
    public final ScrollNode node;

    public g0(final ScrollNode node, final int idx) {
        this.index = idx;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return ScrollNode.a(this.node);
            default:
                return ScrollNode.c(this.node);
        }
    }
}
