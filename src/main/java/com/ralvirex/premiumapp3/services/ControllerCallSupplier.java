/*
 * Wraps one of four deferred calls as a Kotlin Function0 that can be run later with no arguments.
 * The int kind picks which controller method invoke() forwards to, and first and second hold that
 * call's two arguments as plain Objects that are cast back when it runs.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment;

import kotlin.jvm.functions.Function0;

public final class ControllerCallSupplier implements Function0 {
    /**
     * Selects the branch in invoke(): 0, 1 and 2 have their own cases, and any other value,
     * negatives included, falls through to the camera-sheet call.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Nothing is type-checked here, so a mismatch between kind and the stored objects only shows
     * up later as a ClassCastException when invoke() casts them.
     */
    public ControllerCallSupplier(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SettingsController.ThemeColours.resolveColours((SettingsController) this.first, (SettingsController.ThemeColours) this.second);
            case 1:
                return AwaitingDriverController.handleBooking((AwaitingDriverController) this.first, (BookingContent) this.second);
            case 2:
                return PresentationController.presentBooking((PresentationController) this.first, (BookingContent) this.second);
            // Argument order is reversed here: first is the dialog fragment and second the
            // controller, unlike cases 0 to 2.
            default:
                return PresentationController.showCameraSheet((CameraBottomSheetDialogFragment) this.first, (PresentationController) this.second);
        }
    }
}
