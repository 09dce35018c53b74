/*
 * Adapts a stored StackFrameFilter to java.util.function.Function so it can be used where a Java
 * functional interface is expected. Variant 0 applies the frame filter, and any other variant
 * applies the frame mapper.
 */
package com.ralvirex.premiumapp3.services;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

public final class CrashlyticsFunction implements Function {

    public final int variant;

    /**
     * Declared as Function1 but cast to StackFrameFilter in apply, so any other Function1
     * implementation fails there with ClassCastException.
     */
    public final Function1 crashlyticsFunction;

    @Override
    public final Object apply(Object input) {
        switch (this.variant) {
            case 0: return CrashlyticsController.applyFrameFilter((StackFrameFilter) this.crashlyticsFunction, input);
            default: return CrashlyticsController.applyFrameMapper((StackFrameFilter) this.crashlyticsFunction, input);
        }
    }

    public CrashlyticsFunction(Function1 crashlyticsFunction, int variant) {
        this.variant = variant;
        this.crashlyticsFunction = crashlyticsFunction;
    }
}
