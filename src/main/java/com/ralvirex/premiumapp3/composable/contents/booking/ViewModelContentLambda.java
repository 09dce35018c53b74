/*
 * Holds one target object plus two flag words so that a screen-level composable can be run later
 * with a Composer and a boxed int. invoke unpacks both arguments and, by variant, casts target to
 * the type the chosen function expects. For 0 to 3 that is the alternative-vehicle, booking,
 * booking-disclaimer or vehicle-details view model, for 4 a BacsMandateConfirmationViewModel, and
 * for any other value a String. Every target receives the same five arguments in the same order.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.composable.contents.vehicledetails.VehicleDetailsComposableKt;
import com.ralvirex.premiumapp3.viewmodels.AltVehicleViewModel;
import com.ralvirex.premiumapp3.viewmodels.BookingDisclaimerViewModel;
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;
import com.ralvirex.premiumapp3.viewmodels.VehicleDetailsViewModel;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationFormKt;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationViewModel;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodUIKt;

import kotlin.jvm.functions.Function2;

public final class ViewModelContentLambda implements Function2 {
    public final Object target;
    public final int changedFlags;
    /**
     * Second flag word, forwarded between changedFlags and the Composer.
     */
    public final int defaultFlags;
    // Selects which function invoke() dispatches to.
    public final int variant;

    /**
     * Parameters come as flags first, then variant, then target, unlike the field order and unlike
     * the calls, where target comes first; callers must pass the target last.
     */
    public ViewModelContentLambda(int changedFlags, int defaultFlags, int variant, Object target) {
        this.variant = variant;
        this.target = target;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Object recomposeAltVehicleComposable;
        Object restartBookingComposable;
        Object invokeBookingDisclaimer;
        Object updateVehicleDetailsComposable;
        Object bacsMandateResult;
        Object updatePaymentMethodResult;
        Composer composer = (Composer) composerObject;
        int intValue = ((Integer) changedObject).intValue();
        int changedFlags = this.changedFlags;
        int defaultFlags = this.defaultFlags;
        // The target cast happens only in the chosen branch, so an instance with a mismatched
        // target and variant is built without error and fails only when invoke runs; a null target
        // passes every cast.
        switch (this.variant) {
            case 0:
                recomposeAltVehicleComposable = AltVehicleComposableKt.recomposeAltVehicleComposable((AltVehicleViewModel) this.target, changedFlags, defaultFlags, composer, intValue);
                return recomposeAltVehicleComposable;
            case 1:
                Object target = this.target;
                restartBookingComposable = BookingComposableKt.restartBookingComposable((BookingViewModel) target, changedFlags, defaultFlags, composer, intValue);
                return restartBookingComposable;
            case 2:
                invokeBookingDisclaimer = BookingDisclaimerKt.invokeBookingDisclaimer((BookingDisclaimerViewModel) this.target, changedFlags, defaultFlags, composer, intValue);
                return invokeBookingDisclaimer;
            case 3:
                updateVehicleDetailsComposable = VehicleDetailsComposableKt.updateVehicleDetailsComposable((VehicleDetailsViewModel) this.target, changedFlags, defaultFlags, composer, intValue);
                return updateVehicleDetailsComposable;
            case 4:
                bacsMandateResult = BacsMandateConfirmationFormKt.d((BacsMandateConfirmationViewModel) this.target, changedFlags, defaultFlags, composer, intValue);
                return bacsMandateResult;
            default:
                // Fallback branch: any variant outside 0 to 4 lands here and requires target to be
                // a String or null.
                updatePaymentMethodResult = UpdatePaymentMethodUIKt.l((String) this.target, changedFlags, defaultFlags, composer, intValue);
                return updatePaymentMethodResult;
        }
    }
}
