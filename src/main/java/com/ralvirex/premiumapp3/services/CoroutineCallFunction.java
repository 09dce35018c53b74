/*
 * Carries two bound values and forwards them, with the single call argument, to one of three
 * helpers. Variant 0 decodes a zip entry using a coroutine scope and stream. Variant 1 handles a
 * travel-programs response with a Calendar. Any other variant retries after a payment failure,
 * using a dialog reporter and HailToAppController.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.feed.GetTravelPrograms;

import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineCallFunction implements Function1 {

    public final int variant;

    /**
     * First bound value: a CoroutineScope, a TravelProgramController or a dialog reporter,
     * depending on the variant.
     */
    public final Object p1;

    /**
     * Second bound value: a ZipInputStream, a Calendar or a HailToAppController, matching the same
     * variant.
     */
    public final Object p2;

    @Override
    public final Object invoke(Object input) {
        switch (this.variant) {
            case 0: return ImageController$decodeVehicleMarkerIconZip$1.decodeEntry((CoroutineScope) this.p1, (ZipInputStream) this.p2, (ZipEntry) input);
            case 1: return TravelProgramController$getTravelProgramsRequest$2.onTravelProgramsResult((TravelProgramController) this.p1, (Calendar) this.p2, (GetTravelPrograms) input);
            default: return HailToAppController.onPaymentFailedTryAgain((HailToAppController$onPaymentFailed$dialogScreenReporter$1) this.p1, (HailToAppController) this.p2, (String) input);
        }
    }

    public CoroutineCallFunction(Object p1, Object p2, int variant) {
        this.variant = variant;
        this.p1 = p1;
        this.p2 = p2;
    }
}
