/*
 * Static helpers for finite vectorized animation specs. Velocity is forwarded to w_2.a, while both
 * infinity checks ignore the spec and return false, even for null.
 */
package androidx.compose.animation.core;

public abstract class y {
    public static AnimationVector getVelocityVector(
            VectorizedFiniteAnimationSpec spec,
            AnimationVector initialValue,
            AnimationVector targetValue,
            AnimationVector initialVelocity) {
        return w_2.a(spec, initialValue, targetValue, initialVelocity);
    }

    public static boolean isInfinite(VectorizedFiniteAnimationSpec spec) {
        return false;
    }

    public static boolean isInfiniteAlias(VectorizedFiniteAnimationSpec spec) {
        return isInfinite(spec);
    }
}
