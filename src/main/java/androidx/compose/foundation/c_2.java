/*
 * Captures a packed long, two flags and a mode; on each invoke it casts the argument to an Android
 * SurfaceView and passes it last to AndroidExternalSurface_androidKt.d.
 */
package androidx.compose.foundation;

import android.view.SurfaceView;

import kotlin.jvm.functions.Function1;

public final class c_2 implements Function1 {
    public final long packedValue;
    public final boolean isOnTop;
    public final int mode;
    public final boolean isSecure;

    /**
     * Takes mode first, while invoke passes it third, after packedValue and isOnTop.
     */
    public c_2(final int mode, final long packedValue, final boolean isOnTop, final boolean isSecure) {
        this.packedValue = packedValue;
        this.isOnTop = isOnTop;
        this.mode = mode;
        this.isSecure = isSecure;
    }

    @Override
    public final Object invoke(final Object surfaceView) {
        return AndroidExternalSurface_androidKt.d(
                this.packedValue,
                this.isOnTop,
                this.mode,
                this.isSecure,
                (SurfaceView) surfaceView);
    }
}
