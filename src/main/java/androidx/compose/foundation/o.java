/*
 * Serves the default-argument path for BasicTooltipState.show. A non-null handler is rejected with
 * UnsupportedOperationException; otherwise it delegates to show.
 */
package androidx.compose.foundation;

import kotlin.coroutines.Continuation;

public abstract class o {
    // Bit 0 of the mask marks the priority argument as omitted.
    public static Object a(BasicTooltipState basicTooltipState, MutatePriority mutatePriority, Continuation continuation, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
        } else {
            // For example, mask 1 or 3 replaces whatever priority was passed, while mask 0 or 2
            // keeps the caller's value as is.
            if ((mask & 1) != 0) {
                mutatePriority = MutatePriority.Default;
            }
            return basicTooltipState.show(mutatePriority, continuation);
        }
    }
}
