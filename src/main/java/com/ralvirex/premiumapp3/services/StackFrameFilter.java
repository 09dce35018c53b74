/*
 * Wraps a StackWalker frame callback. Variant 0 maps a frame, and any other variant filters it.
 * CrashlyticsFunction adapts instances of this class to java.util.function.Function.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function1;

public final class StackFrameFilter implements Function1 {

    public final int variant;

    @Override
    public final Object invoke(Object frame) {
        switch (this.variant) {
            case 0: return CrashlyticsController.mapStackFrame((StackWalker.StackFrame) frame);
            default: return CrashlyticsController.filterStackFrame((StackWalker.StackFrame) frame);
        }
    }

    public StackFrameFilter(int variant) {
        this.variant = variant;
    }
}
