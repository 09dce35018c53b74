/*
 * Easing whose fixed tag selects one of seven curve functions; transform forwards the fraction
 * unchanged to the chosen one.
 */
package androidx.compose.animation.core;

public final class e implements Easing {
    public final int a;

    public e(int i) {
        this.a = i;
    }

    @Override
    public final float transform(float f) {
        // Tags 0 to 5 choose a function; any other tag falls back to the default curve.
        switch (a) {
            case 0:
                return EasingFunctionsKt.a(f);
            case 1:
                return EasingFunctionsKt.d(f);
            case 2:
                return EasingFunctionsKt.c(f);
            case 3:
                return EasingFunctionsKt.b(f);
            case 4:
                return EasingFunctionsKt.f(f);
            case 5:
                return EasingFunctionsKt.e(f);
            default:
                return EasingKt.a(f);
        }
    }
}
