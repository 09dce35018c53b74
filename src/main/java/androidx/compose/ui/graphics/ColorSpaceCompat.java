/*
 * Static helpers that read the enum ordinals of platform named color spaces, the bounds of an RGB
 * space's first component, and set a view's focusable mode. None of them keep state.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;
import android.view.View;

public abstract class ColorSpaceCompat {
    public static int getBt709Ordinal() {
        return ColorSpace.Named.BT709.ordinal();
    }

    public static int getCieLabOrdinal() {
        return ColorSpace.Named.CIE_LAB.ordinal();
    }

    /**
     * Only component 0 is read, so the ranges of the other components are never consulted.
     */
    public static float getRgbMinValue(ColorSpace.Rgb rgb) {
        return rgb.getMinValue(0);
    }

    public static int getAcesCgOrdinal() {
        return ColorSpace.Named.ACESCG.ordinal();
    }

    /**
     * The int goes straight to View.setFocusable(int), so it must be one of the View focusable
     * constants.
     */
    public static void setViewFocusable(int focusable, View view) {
        view.setFocusable(focusable);
    }

    public static float getRgbMaxValue(ColorSpace.Rgb rgb) {
        return rgb.getMaxValue(0);
    }

    public static int getAdobeRgbOrdinal() {
        return ColorSpace.Named.ADOBE_RGB.ordinal();
    }

    public static int getBt2020Ordinal() {
        return ColorSpace.Named.BT2020.ordinal();
    }
}
