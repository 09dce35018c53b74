/*
 * Static helpers for duration-based vectorized animation specs. Only getDurationNanos computes a
 * value itself; the others forward to w_2.a, y.isInfinite or getDurationNanos.
 */
package androidx.compose.animation.core;

public abstract class x {
    public static AnimationVector getVelocityVector(
            VectorizedDurationBasedAnimationSpec spec,
            AnimationVector initialValue,
            AnimationVector targetValue,
            AnimationVector initialVelocity) {
        return w_2.a(spec, initialValue, targetValue, initialVelocity);
    }

    public static long getDurationNanos(
            VectorizedDurationBasedAnimationSpec spec,
            AnimationVector initialValue,
            AnimationVector targetValue,
            AnimationVector initialVelocity) {
        // Ignores the three vectors. A 300 ms duration plus a 50 ms delay gives 350 × 1_000_000 =
        // 350_000_000 ns.
        return (spec.getDurationMillis() + spec.getDelayMillis()) * 1_000_000L;
    }

    public static boolean isInfinite(VectorizedDurationBasedAnimationSpec spec) {
        // y.isInfinite always returns false, so this does too.
        return y.isInfinite(spec);
    }

    public static long getDurationNanosAlias(
            VectorizedDurationBasedAnimationSpec spec,
            AnimationVector initialValue,
            AnimationVector targetValue,
            AnimationVector initialVelocity) {
        return getDurationNanos(spec, initialValue, targetValue, initialVelocity);
    }
}
