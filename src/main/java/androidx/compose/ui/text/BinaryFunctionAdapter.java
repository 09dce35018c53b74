/*
 * One Function2 class serving thirty two-argument callbacks, chosen by the selector. Cases 0 to 4
 * take a SaverScope with a text value, case 5 takes two vehicle specifications, and case 6 takes
 * an Integer and a View. The remaining cases take a Koin Scope and its ParametersHolder and return
 * what a Bootstrap factory builds. Each branch casts both arguments to the types it needs, so a
 * mismatch throws ClassCastException.
 */
package androidx.compose.ui.text;

import android.view.View;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.style.LineBreak;
import androidx.compose.ui.text.style.TextMotion;

import com.ralvirex.premiumapp3.services.SettingsController;
import com.ralvirex.premiumapp3.services.data.VehicleSpecification;
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment;
import com.ralvirex.premiumapp3.utils.Bootstrap;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class BinaryFunctionAdapter implements Function2 {
    /**
     * The values 0 to 28 name a branch, and any other value falls to the phone factory in the
     * default branch.
     */
    public final int selector;

    public BinaryFunctionAdapter(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.selector) {
            case 0:
                // The fully qualified SaverScope is the same type as the import above. The casts
                // check only the runtime type, and a null passes through.
                return SaversKt.L((androidx.compose.runtime.saveable.SaverScope) first, (TextLinkStyles) second);
            case 1:
                return Savers_androidKt.d((androidx.compose.runtime.saveable.SaverScope) first, (PlatformParagraphStyle) second);
            case 2:
                return Savers_androidKt.b((androidx.compose.runtime.saveable.SaverScope) first, (LineBreak) second);
            case 3:
                return Savers_androidKt.f((androidx.compose.runtime.saveable.SaverScope) first, (TextMotion) second);
            case 4:
                return TextFieldValue.a((androidx.compose.runtime.saveable.SaverScope) first, (TextFieldValue) second);
            case 5:
                return SettingsController.compareVehicleSpecifications((VehicleSpecification) first, (VehicleSpecification) second);
            case 6:
                // The argument order is Integer first and View second, so callers must not swap
                // them.
                return RateFragment.handleItemView((Integer) first, (View) second);
            case 7:
                // From here on, every branch forwards the Scope and ParametersHolder unchanged to
                // a Bootstrap factory. The holder carries the parameters supplied when Koin
                // resolves the definition.
                return Bootstrap.createAwaitingDriverController((Scope) first, (ParametersHolder) second);
            case 8:
                return Bootstrap.createPresentationController((Scope) first, (ParametersHolder) second);
            case 9:
                return Bootstrap.createFirebaseMsgController((Scope) first, (ParametersHolder) second);
            case 10:
                return Bootstrap.createBookingListController((Scope) first, (ParametersHolder) second);
            case 11:
                return Bootstrap.createWalletController((Scope) first, (ParametersHolder) second);
            case 12:
                return Bootstrap.createZoneDetectController((Scope) first, (ParametersHolder) second);
            case 13:
                return Bootstrap.createPermissionsController((Scope) first, (ParametersHolder) second);
            case 14:
                return Bootstrap.createSettingsController((Scope) first, (ParametersHolder) second);
            case 15:
                return Bootstrap.createOAuthController((Scope) first, (ParametersHolder) second);
            case 16:
                return Bootstrap.createTravelProgramBookingController((Scope) first, (ParametersHolder) second);
            case 17:
                return Bootstrap.createCardActionController((Scope) first, (ParametersHolder) second);
            case 18:
                return Bootstrap.createGooglePayReadyService((Scope) first, (ParametersHolder) second);
            case 19:
                return Bootstrap.createFlightsController((Scope) first, (ParametersHolder) second);
            case 20:
                return Bootstrap.createRebookController((Scope) first, (ParametersHolder) second);
            case 21:
                return Bootstrap.createAltVehicleController((Scope) first, (ParametersHolder) second);
            case 22:
                return Bootstrap.createPayAtEndController((Scope) first, (ParametersHolder) second);
            case 23:
                return Bootstrap.createHailToAppController((Scope) first, (ParametersHolder) second);
            case 24:
                return Bootstrap.createStripeController((Scope) first, (ParametersHolder) second);
            case 25:
                return Bootstrap.createAddFavouriteController((Scope) first, (ParametersHolder) second);
            case 26:
                return Bootstrap.createAddressController((Scope) first, (ParametersHolder) second);
            case 27:
                return Bootstrap.createExpiredCardController((Scope) first, (ParametersHolder) second);
            case 28:
                return Bootstrap.createTravelProgramHailToAppController((Scope) first, (ParametersHolder) second);
            // Selector 29 and every out-of-range value build the phone controller, so a wrong
            // selector yields that object instead of an error.
            default:
                return Bootstrap.createPhoneController((Scope) first, (ParametersHolder) second);
        }
    }
}
