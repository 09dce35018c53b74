/*
 * Supplies zero-argument defaults that capture nothing but the mode, so one instance per mode can
 * be reused; mode picks the card text field action, the bottom sheet velocity threshold, the card
 * default click or the floating button preview action.
 */
package com.ralvirex.premiumapp3.composable.controls;

import kotlin.jvm.functions.Function0;

// Zero-arg lambdas without captured values.
public final class DefaultsThunk implements Function0<Object> {
    public final int mode;

    public DefaultsThunk(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                return ComposableSingletons$CardTextFieldKt$lambda$1576812907$1.onAction();
            }
            case 1: {
                return ACBottomSheetDefaultKt.velocityThreshold();
            }
            case 2: {
                return CardWithoutTonalElevationKt.defaultOnClick();
            }
            // Mode 3 and any other value return the preview action.
            default: {
                return FloatingButtonKt.emptyPreviewAction();
            }
        }
    }
}
