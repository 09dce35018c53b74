/*
 * Adapts one-argument callbacks to a fixed set of static helpers. Each instance carries an integer
 * variant chosen at construction, and invoke casts its single argument to the type that variant
 * expects, forwards it and returns the helper's result. The variants cover coordinate formatting,
 * awaiting a deferred cache result, mapping geocode and favourite addresses, event ordering keys,
 * app-update, booking, profile and tracking responses, UI input and swipe events, and Koin module
 * and scope setup. Instances share no state; the variant is their only field.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.feed.cache.BaseCheckCacheOld;
import com.ralvirex.premiumapp3.feeddata.AppEvent;
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress;
import com.ralvirex.premiumapp3.services.AddressController;
import com.ralvirex.premiumapp3.services.AppUpdateController;
import com.ralvirex.premiumapp3.services.EventController;
import com.ralvirex.premiumapp3.services.PlaceBookingController;
import com.ralvirex.premiumapp3.services.PresentationController;
import com.ralvirex.premiumapp3.services.ProfileController;
import com.ralvirex.premiumapp3.services.TrackingController;
import com.ralvirex.premiumapp3.ui.adapters.FavouritesListRecyclerAdapter;
import com.ralvirex.premiumapp3.ui.controls.SwipeLayout;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;
import com.ralvirex.premiumapp3.utils.Bootstrap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;

import org.koin.core.module.Module;
import org.koin.dsl.ScopeDSL;

/**
 * Implements Kotlin's Function1 as a raw type, so callers see Object in and Object out. Type
 * safety rests entirely on pairing the right argument type with the variant.
 */
public final class FeedCallDispatcher implements Function1 {

    /**
     * Picks the target helper and is final, so one instance always routes to the same call. Values
     * 0 to 28 select specific cases, and any other value, including negatives, reaches the
     * awaiting-driver scope configuration.
     */
    public final int variant;

    @Override
    public final Object invoke(Object input) {
        // Every case casts input before the call, so an argument of the wrong type for the variant
        // throws ClassCastException here rather than inside the helper.
        switch (this.variant) {
            // Companion helpers are called through a typed null receiver.
            case 0: return ((GetPointSnapToRoad.Companion) null).formatLatLng((LatLng) input);
            case 1: return ((GetRouteSnapToRoad.Companion) null).formatLatLng((LatLng) input);
            case 2: return BaseCheckCacheOld.awaitResult((Deferred) input);
            case 3: return AddressController.mapGeocodeAddress((GeocodeAddress) input);
            case 4: return AppUpdateController.onAppUpdateInfo((AppUpdateInfo) input);
            // Variants 5 to 8 each take an AppEvent and return whatever key the EventController
            // helper derives, so the variant the caller builds decides which ordering or trimming
            // criterion is applied.
            case 5: return EventController.priorityKey((AppEvent) input);
            case 6: return EventController.timeKey((AppEvent) input);
            case 7: return EventController.priorityKeyForTrim((AppEvent) input);
            case 8: return EventController.timeKeyForSort((AppEvent) input);
            case 9: return PlaceBookingController.onConfirmOfferEvent((AppConfirmOffer) input);
            case 10: return PresentationController.mapMessageText((String) input);
            case 11: return PresentationController.mapTitleText((String) input);
            case 12: return ProfileController.onSaveProfile((SaveProfile) input);
            case 13: return TrackingController.onGoogleRouteResult((GetGoogleRoute) input);
            case 14: return TrackingController.onGoogleRouteUpdate((GetGoogleRoute) input);
            case 15: return TrackingController.onPointSnapToRoad((GetPointSnapToRoad) input);
            case 16: return FavouritesListRecyclerAdapter.mapFavourite((FavouriteAddress) input);
            case 17: return SwipeLayout.onSwipeOffset((Integer) input);
            case 18: return PlaceBookingFragment.onInputChanged((String) input);
            case 19: return PlaceBookingFragment.onInputSubmitted((String) input);
            // Variants 20 to 29 receive a Koin ScopeDSL or Module and pass it to Bootstrap, so an
            // instance can be handed wherever Koin expects a one-argument configuration block.
            case 20: return Bootstrap.configureUserProfileActions((ScopeDSL) input);
            case 21: return Bootstrap.configureHailToAppScope((ScopeDSL) input);
            case 22: return Bootstrap.configureRebookScope((ScopeDSL) input);
            case 23: return Bootstrap.configureFlightsModule((Module) input);
            case 24: return Bootstrap.configureTravelProgramModule((Module) input);
            case 25: return Bootstrap.configureOAuthModule((Module) input);
            case 26: return Bootstrap.configureTippingScope((ScopeDSL) input);
            case 27: return Bootstrap.configureEmailModule((Module) input);
            case 28: return Bootstrap.configureControllerModule((Module) input);
            // Handles variant 29 and any value not matched above. With such a variant, any input
            // that is not a ScopeDSL fails the cast.
            default: return Bootstrap.configureAwaitingDriverScope((ScopeDSL) input);
        }
    }

    /**
     * Stores only the variant; this object adds no state of its own between calls.
     */
    public FeedCallDispatcher(int variant) {
        this.variant = variant;
    }
}
