/*
 * Captures an int, a flag, a content function and a flag word so that one of three composables can
 * be run later with a Composer and a boxed int. Variant 0 calls restartVehicleRowContent in
 * BookingVehicleRowKt, 1 calls ThemeKt.b, and any other value calls NavComposeUtils_androidKt.a,
 * each with the captured values in the same order.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.Composer;
import androidx.navigation.compose.internal.NavComposeUtils_androidKt;

import com.stripe.android.link.theme.ThemeKt;

import kotlin.jvm.functions.Function2;

public final class ThemedContentLambda implements Function2 {
    // Selects which function invoke() dispatches to.
    public final int variant;
    public final int value;
    public final boolean flag;
    public final Function2 content;
    public final int changedFlags;

    /**
     * Fixes variant at 0. The parameters come in flag, content, value order, while every target
     * takes value first.
     */
    public ThemedContentLambda(boolean flag, Function2 content, int value, int changedFlags) {
        this.variant = 0;
        this.value = value;
        this.flag = flag;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Object vehicleRowContent;
        Object themeContent;
        Object navContent;
        int intValue = ((Integer) changedObject).intValue();
        Composer composer = (Composer) composerObject;
        switch (this.variant) {
            case 0:
                vehicleRowContent = BookingVehicleRowKt.restartVehicleRowContent(this.value, this.flag, this.content, this.changedFlags, composer, intValue);
                return vehicleRowContent;
            case 1:
                themeContent = ThemeKt.b(this.value, this.flag, this.content, this.changedFlags, composer, intValue);
                return themeContent;
            default:
                navContent = NavComposeUtils_androidKt.a(this.value, this.flag, this.content, this.changedFlags, composer, intValue);
                return navContent;
        }
    }

    /**
     * Takes an explicit variant and uses the same parameter order as the four-argument constructor
     * above, so a call to one converts to the other by adding or dropping the last argument.
     */
    public ThemedContentLambda(boolean flag, Function2 content, int value, int changedFlags, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.content = content;
        this.value = value;
        this.changedFlags = changedFlags;
    }
}
