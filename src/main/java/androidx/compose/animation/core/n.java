/*
 * Holds a Function and a kind. For kind 0, invoke casts it to Function2 and passes the argument as
 * an AnimationScope; for any other kind it casts it to Function1 and passes the argument as a
 * Long. The stored function's arity must therefore match the kind.
 */
package androidx.compose.animation.core;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class n implements Function1 {
    public final int a;
    public final Function b;

    public n(Function function, int kind) {
        this.a = kind;
        this.b = function;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.a;
        if (kind != 0) {
            return SuspendAnimationKt.g((Function1)this.b, (Long)value);
        }
        return SuspendAnimationKt.j((Function2)this.b, (AnimationScope)value);
    }
}
