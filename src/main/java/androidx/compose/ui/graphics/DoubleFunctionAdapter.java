/*
 * Wraps a Kotlin one-argument function as a DoubleUnaryOperator. The selector chooses which of two
 * ColorSpaceVerificationHelper routines applies the function to the input.
 */
package androidx.compose.ui.graphics;

import java.util.function.DoubleUnaryOperator;

import kotlin.jvm.functions.Function1;

public final class DoubleFunctionAdapter implements DoubleUnaryOperator {
    public final int selector;
    public final Function1 function;

    public DoubleFunctionAdapter(Function1 function, int selector) {
        this.selector = selector;
        this.function = function;
    }

    @Override
    public final double applyAsDouble(double value) {
        // Selector 0 picks b, and any other value, negative included, picks c.
        switch (this.selector) {
            case 0:
                return ColorSpaceVerificationHelper.b(this.function, value);
            default:
                return ColorSpaceVerificationHelper.c(this.function, value);
        }
    }
}
