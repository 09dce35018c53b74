/*
 * Turns a single bound target plus an incoming value into a one-argument callback dispatched by
 * variant. The target's real type depends on the variant: a controller, a Location, an AppEvent, a
 * SearchBestOffer, a Function1 or an AppPreferencesResult. Each case casts both target and input,
 * then passes them to a static helper and returns its result.
 */
package com.ralvirex.premiumapp3.services;

import android.location.Location;

import com.ralvirex.premiumapp3.feed.GetAppBookingById;
import com.ralvirex.premiumapp3.feed.SearchBestOffer;
import com.ralvirex.premiumapp3.feed.StripeCreateSetupIntent;
import com.ralvirex.premiumapp3.feed.ValidateTravelProgramQA;
import com.ralvirex.premiumapp3.feeddata.AppEvent;
import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult;
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress;
import com.ralvirex.premiumapp3.services.data.BlobPreference;

import kotlin.jvm.functions.Function1;

public final class BoundServiceFunction implements Function1 {

    public final int variant;

    /**
     * Declared as Object because its type changes per variant. A target that does not match the
     * variant's expected class throws ClassCastException in invoke.
     */
    public final Object target;

    @Override
    public final Object invoke(Object input) {
        switch (this.variant) {
            case 0: return TravelProgramController$validateTravelProgram$2.onValidateResult((TravelProgramController) this.target, (ValidateTravelProgramQA) input);
            case 1: return AddressController.mapGeocodeAddressNear((Location) this.target, (GeocodeAddress) input);
            case 2: return AltVehicleController.tickCountdown((AltVehicleController) this.target, (Long) input);
            case 3: return EventController.handleBookingResponse((AppEvent) this.target, (GetAppBookingById) input);
            case 4: return PlaceBookingController.confirmOfferAfterWarning((SearchBestOffer) this.target, (String) input);
            // The argument order is reversed here: the incoming text comes first, and the stored
            // target is itself a Function1 that the helper receives along with the text.
            case 5: return PresentationController.invokeWithText((String) input, (Function1) this.target);
            case 6: return SettingsController.applyBlobPreference((AppPreferencesResult) this.target, (BlobPreference) input);
            // Variant 7 and any unmatched value treat the target as a StripeController receiving a
            // setup-intent response.
            default: return StripeController.onSetupIntentCreated((StripeController) this.target, (StripeCreateSetupIntent) input);
        }
    }

    public BoundServiceFunction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }
}
