/*
 * Static helpers that derive vectorized specs and end velocities from a FloatAnimationSpec.
 */
package androidx.compose.animation.core;

public abstract class f {
    /**
     * Gets the end velocity by asking the spec for its total duration, then querying the velocity
     * at that duration.
     */
    public static float a(FloatAnimationSpec spec, float startValue, float endValue, float startVelocity) {
        return spec.getVelocityFromNanos(spec.getDurationNanos(startValue, endValue, startVelocity), startValue, endValue, startVelocity);
    }

    public static VectorizedAnimationSpec b(FloatAnimationSpec spec, TwoWayConverter converter) {
        return spec.vectorize_2(converter);
    }

    /**
     * The converter is not used; the spec alone is wrapped.
     */
    public static VectorizedFloatAnimationSpec c(FloatAnimationSpec spec, TwoWayConverter converter) {
        return new VectorizedFloatAnimationSpec<>(spec);
    }

    public static float d(FloatAnimationSpec spec, float startValue, float endValue, float startVelocity) {
        return a(spec, startValue, endValue, startVelocity);
    }

    public static VectorizedFloatAnimationSpec e(FloatAnimationSpec spec, TwoWayConverter converter) {
        return c(spec, converter);
    }
}
