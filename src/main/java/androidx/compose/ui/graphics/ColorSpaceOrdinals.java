/*
 * Returns the ordinal of each named platform color space, so callers can compare or index by
 * position in ColorSpace.Named without holding the enum itself. Each getter is a single read with
 * no state. The numbers follow the declaration order of ColorSpace.Named and are not fixed by this
 * class.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public abstract class ColorSpaceOrdinals {
    public static int getSmpteCOrdinal() {
        return ColorSpace.Named.SMPTE_C.ordinal();
    }

    public static int getAcesOrdinal() {
        return ColorSpace.Named.ACES.ordinal();
    }

    public static int getDciP3Ordinal() {
        return ColorSpace.Named.DCI_P3.ordinal();
    }

    public static int getDisplayP3Ordinal() {
        return ColorSpace.Named.DISPLAY_P3.ordinal();
    }

    public static int getExtendedSrgbOrdinal() {
        return ColorSpace.Named.EXTENDED_SRGB.ordinal();
    }

    public static int getLinearExtendedSrgbOrdinal() {
        return ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal();
    }

    public static int getLinearSrgbOrdinal() {
        return ColorSpace.Named.LINEAR_SRGB.ordinal();
    }

    public static int getNtsc1953Ordinal() {
        return ColorSpace.Named.NTSC_1953.ordinal();
    }

    public static int getSrgbOrdinal() {
        return ColorSpace.Named.SRGB.ordinal();
    }

    public static int getProPhotoRgbOrdinal() {
        return ColorSpace.Named.PRO_PHOTO_RGB.ordinal();
    }
}
