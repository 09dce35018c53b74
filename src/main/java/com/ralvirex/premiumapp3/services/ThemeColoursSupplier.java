/*
 * Defers reading one colour out of a SettingsController.ThemeColours value. Each instance holds
 * the colours object and an index, and invoke() returns the result of the matching accessor.
 * Indices 0 through 12 select the first through thirteenth accessor, so an instance is a
 * zero-argument Function0 that produces the colour only when it is called.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class ThemeColoursSupplier implements Function0 {
    public final int kind;
    /**
     * Passed unchanged to whichever accessor kind selects, with no null check made here.
     */
    public final SettingsController.ThemeColours colours;

    /**
     * Argument order is colours then kind, and kind is not range-checked.
     */
    public ThemeColoursSupplier(SettingsController.ThemeColours colours, int kind) {
        this.kind = kind;
        this.colours = colours;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SettingsController.ThemeColours.firstColour(this.colours);
            case 1:
                return SettingsController.ThemeColours.secondColour(this.colours);
            case 2:
                return SettingsController.ThemeColours.thirdColour(this.colours);
            case 3:
                return SettingsController.ThemeColours.fourthColour(this.colours);
            case 4:
                return SettingsController.ThemeColours.fifthColour(this.colours);
            case 5:
                return SettingsController.ThemeColours.sixthColour(this.colours);
            case 6:
                return SettingsController.ThemeColours.seventhColour(this.colours);
            case 7:
                return SettingsController.ThemeColours.eighthColour(this.colours);
            case 8:
                return SettingsController.ThemeColours.ninthColour(this.colours);
            case 9:
                return SettingsController.ThemeColours.tenthColour(this.colours);
            case 10:
                return SettingsController.ThemeColours.eleventhColour(this.colours);
            case 11:
                return SettingsController.ThemeColours.twelfthColour(this.colours);
            case 12:
                return SettingsController.ThemeColours.thirteenthColour(this.colours);
            // Catches every kind outside 0 to 12. Kind 13, and also out-of-range values such as 20
            // or -1, all return the fourteenth colour.
            default:
                return SettingsController.ThemeColours.fourteenthColour(this.colours);
        }
    }
}
