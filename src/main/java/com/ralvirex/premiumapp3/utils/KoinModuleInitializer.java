/*
 * Acts as one Kotlin Function1 class for many configuration lambdas: the selector from
 * construction picks a target, and invoke casts the single argument to the type it needs.
 * Selectors 0 to 27 go to Bootstrap methods that take either a Koin Module or a ScopeDSL, which
 * matches the receiver Koin gives a module or scope declaration block. Selector 28 goes to a
 * Firebase sessions companion method taking a CorruptionException, and every other value to
 * TokenizedCardDao_Impl.d with an SQLiteConnection.
 */
package com.ralvirex.premiumapp3.utils;

import androidx.datastore.core.CorruptionException;
import androidx.sqlite.SQLiteConnection;

import com.google.firebase.sessions.FirebaseSessionsComponent;
import com.talrono.judokit.android.db.dao.TokenizedCardDao_Impl;

import kotlin.jvm.functions.Function1;

import org.koin.dsl.ScopeDSL;

public final class KoinModuleInitializer implements Function1 {
    /**
     * Set at construction. Values 0 to 28 each have their own case, and every other value,
     * including 29 and negatives, falls to the default.
     */
    public final int selector;

    public KoinModuleInitializer(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Module and ScopeDSL cases are interleaved rather than grouped, so the expected argument
        // type depends on the exact selector; passing a Module where a ScopeDSL is expected, or
        // the reverse, throws ClassCastException before any configuration runs.
        switch (this.selector) {
            case 0:
                return Bootstrap.configureAddUserProfileModule((org.koin.core.module.Module) obj);
            case 1:
                return Bootstrap.configureFlightsScope((ScopeDSL) obj);
            case 2:
                return Bootstrap.configureAddFavouriteScope((ScopeDSL) obj);
            case 3:
                return Bootstrap.configurePhoneScope((ScopeDSL) obj);
            case 4:
                return Bootstrap.configureGooglePayReadyModule((org.koin.core.module.Module) obj);
            case 5:
                return Bootstrap.configureRebookScope((ScopeDSL) obj);
            case 6:
                return Bootstrap.configureAddCardScope((ScopeDSL) obj);
            case 7:
                return Bootstrap.configureExpiredCardScope((ScopeDSL) obj);
            case 8:
                return Bootstrap.configureAltVehicleScope((ScopeDSL) obj);
            case 9:
                return Bootstrap.configurePayAtEndScope((ScopeDSL) obj);
            case 10:
                return Bootstrap.configureLoginScope((ScopeDSL) obj);
            case 11:
                return Bootstrap.configureAddCardModule((org.koin.core.module.Module) obj);
            case 12:
                return Bootstrap.configureAddFavouriteModule((org.koin.core.module.Module) obj);
            case 13:
                return Bootstrap.configureAddressModule((org.koin.core.module.Module) obj);
            case 14:
                return Bootstrap.configureTippingModule((org.koin.core.module.Module) obj);
            case 15:
                return Bootstrap.configureRebookModule((org.koin.core.module.Module) obj);
            case 16:
                return Bootstrap.configurePayAtEndModule((org.koin.core.module.Module) obj);
            case 17:
                return Bootstrap.configureHailToAppModule((org.koin.core.module.Module) obj);
            case 18:
                return Bootstrap.configureTravelProgramBookingScope((ScopeDSL) obj);
            case 19:
                return Bootstrap.configureTravelProgramScope((ScopeDSL) obj);
            case 20:
                return Bootstrap.configureLoginModule((org.koin.core.module.Module) obj);
            case 21:
                return Bootstrap.configureAltVehicleModule((org.koin.core.module.Module) obj);
            case 22:
                return Bootstrap.configureEmailScope((ScopeDSL) obj);
            case 23:
                return Bootstrap.configurePhoneModule((org.koin.core.module.Module) obj);
            case 24:
                return Bootstrap.configureAddressScope((ScopeDSL) obj);
            case 25:
                return Bootstrap.configureAwaitingDriverModule((org.koin.core.module.Module) obj);
            case 26:
                return Bootstrap.configureOAuthScope((ScopeDSL) obj);
            case 27:
                return Bootstrap.configureUserProfileScope((ScopeDSL) obj);
            case 28:
                // The selected method's return value is passed back as is, whether it comes from
                // Bootstrap or from one of the two library methods.
                return FirebaseSessionsComponent.MainModule.Companion.c((CorruptionException) obj);
            default:
                return TokenizedCardDao_Impl.d((SQLiteConnection) obj);
        }
    }
}
