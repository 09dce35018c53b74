/*
 * Binds one target object into a no-argument callback that runs a helper chosen by variant and
 * returns its result. The target is a vehicle-image target, an AltVehicleController, a payment
 * result, an ActivityResult, an analytics flow, a blob-preference response, a
 * TravelProgramController or a ZoneDetectController, depending on the variant.
 */
package com.ralvirex.premiumapp3.services;

import androidx.activity.result.ActivityResult;

import com.ralvirex.premiumapp3.feed.GetBlobPreference;
import com.talrono.judokit.android.model.JudoPaymentResult;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplierCallable implements Function0 {

    public final int variant;

    /**
     * Its runtime class must match the variant, or the cast in invoke throws ClassCastException.
     */
    public final Object target;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: return ImageController.VehicleImageTarget.onTargetReady((ImageController.VehicleImageTarget) this.target);
            case 1: return AltVehicleController.finishCountdown((AltVehicleController) this.target);
            // Variants 2 and 3 carry payment outcomes: a JudoPaymentResult for card transactions,
            // or an ActivityResult from the Google Pay launcher.
            case 2: return PaymentController.runCardTransactionResult((JudoPaymentResult) this.target);
            case 3: return PaymentController.runGooglePayResult((ActivityResult) this.target);
            case 4: return PresentationController$showDefaultPaymentDialog$dialogScreenReporter$1.reportFlow((AnalyticsController.FLOW) this.target);
            case 5: return SettingsController.onBlobPreference((GetBlobPreference) this.target);
            case 6: return TravelProgramController.resolveFlowName((TravelProgramController) this.target);
            // Variant 7 and any unmatched value run the zone check on a ZoneDetectController.
            default: return ZoneDetectController.runZoneCheck((ZoneDetectController) this.target);
        }
    }

    public ServiceSupplierCallable(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }
}
