/*
 * Static wrappers around the platform window-insets API, so callers reach insets animation, inset
 * control and system-bar appearance through one class. Each method forwards its arguments to a
 * single platform call, constructor or cast, and supplies fixed values wherever the platform call
 * takes more arguments than the wrapper does.
 */
package compat;

import android.graphics.Insets;
import android.os.CancellationSignal;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class InsetsCompat {
    public static int getExtensionVersion() {
        // Asks the platform for the extension version tied to SDK level 30.
        return SdkExtensions.getExtensionVersion(30);
    }

    public static WindowInsetsAnimation createInsetsAnimation(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }

    public static WindowInsetsAnimationControlListener asInsetsAnimationControlListener(Object obj) {
        // Unchecked downcast: an object of any other type throws ClassCastException here, while
        // null passes through unchanged.
        return (WindowInsetsAnimationControlListener) obj;
    }

    public static void applyInsets(WindowInsetsAnimationController windowInsetsAnimationController, Insets insets) {
        // Always applies alpha 1.0 and animation fraction 0.0, so only the insets vary between
        // calls.
        windowInsetsAnimationController.setInsetsAndAlpha(insets, 1.0f, 0.0f);
    }

    public static void applySystemBarsAppearance(WindowInsetsController windowInsetsController, int i) {
        windowInsetsController.setSystemBarsAppearance(i, 24);
    }

    public static void controlInsetsAnimation(WindowInsetsController windowInsetsController, int i, CancellationSignal cancellationSignal, WindowInsetsAnimationControlListener windowInsetsAnimationControlListener) {
        // Passes a duration of -1 and a null interpolator; only the inset types, cancellation
        // signal and listener come from the caller.
        windowInsetsController.controlWindowInsetsAnimation(i, -1L, null, cancellationSignal, windowInsetsAnimationControlListener);
    }
}
