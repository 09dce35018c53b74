/*
 * Supplies one theme colour from a SettingsController on demand. The variant picks which of
 * thirteen colours is read, and the result is returned as an Integer.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class ThemeColourCallable implements Function0 {

    public final int variant;

    /**
     * Read on every invoke, so each call reflects the controller's current colours rather than a
     * snapshot.
     */
    public final SettingsController controller;

    @Override
    public final Object invoke() {
        // Held as a primitive int and boxed to Integer on return, because Function0 must return an
        // Object.
        int colour;
        switch (this.variant) {
            case 0: colour = SettingsController.ThemeColours.primaryColour(this.controller); break;
            case 1: colour = SettingsController.ThemeColours.secondaryColour(this.controller); break;
            case 2: colour = SettingsController.ThemeColours.accentColour(this.controller); break;
            case 3: colour = SettingsController.ThemeColours.textColour(this.controller); break;
            case 4: colour = SettingsController.ThemeColours.backgroundColour(this.controller); break;
            case 5: colour = SettingsController.ThemeColours.surfaceColour(this.controller); break;
            case 6: colour = SettingsController.ThemeColours.buttonColour(this.controller); break;
            case 7: colour = SettingsController.ThemeColours.buttonTextColour(this.controller); break;
            case 8: colour = SettingsController.ThemeColours.iconColour(this.controller); break;
            case 9: colour = SettingsController.ThemeColours.borderColour(this.controller); break;
            case 10: colour = SettingsController.ThemeColours.headerColour(this.controller); break;
            case 11: colour = SettingsController.ThemeColours.headerTextColour(this.controller); break;
            // Variant 12 and any other value outside 0 to 11 return the highlight colour.
            default: colour = SettingsController.ThemeColours.highlightColour(this.controller); break;
        }
        return colour;
    }

    public ThemeColourCallable(SettingsController controller, int variant) {
        this.variant = variant;
        this.controller = controller;
    }
}
