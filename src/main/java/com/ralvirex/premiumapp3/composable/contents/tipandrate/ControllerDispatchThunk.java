/*
 * Supplies a Kotlin zero-argument callback whose behaviour is picked by the integer id given at
 * construction. invoke switches on that id and returns whatever the matching static method
 * returns. Ids 0 to 9 call methods on the tip-and-rate composable classes, and ids 10 to 28 call
 * methods on the service controller classes. Only the id is captured, and it is final, so repeated
 * calls on one instance take the same branch.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import com.ralvirex.premiumapp3.services.AddFavouriteController;
import com.ralvirex.premiumapp3.services.AddressController;
import com.ralvirex.premiumapp3.services.AltVehicleController;
import com.ralvirex.premiumapp3.services.AwaitingDriverController;
import com.ralvirex.premiumapp3.services.BookingController;
import com.ralvirex.premiumapp3.services.EventController;
import com.ralvirex.premiumapp3.services.FlightsController;
import com.ralvirex.premiumapp3.services.HailToAppController;
import com.ralvirex.premiumapp3.services.HailToAppController$onPaymentFailed$dialogScreenReporter$1;
import com.ralvirex.premiumapp3.services.LoadingController;
import com.ralvirex.premiumapp3.services.PayAtEndController;
import com.ralvirex.premiumapp3.services.PaymentController;
import com.ralvirex.premiumapp3.services.PlaceBookingController;

import kotlin.jvm.functions.Function0;

public final class ControllerDispatchThunk implements Function0 {
    /**
     * Branch selector for invoke; set once in the constructor and never changed.
     */
    public final int id;

    public ControllerDispatchThunk(int id) {
        this.id = id;
    }

    /**
     * Each case returns the callee's result as an Object without inspecting it. The switch has no
     * range check, so an id outside 0 to 28, such as 29 or -1, reaches the default and calls
     * PlaceBookingController.e(); the switch itself rejects no id.
     */
    public final Object invoke() {
        switch (id) {
            case 0: return TipAndRateCompleteComposableKt.b();
            case 1: return TipAndRateSummaryComposableKt.f();
            case 2: return TipComposableKt.h();
            case 3: return TipComposableKt.n();
            case 4: return TipComposableKt.a();
            case 5: return TipComposableKt.p();
            case 6: return TipComposableKt.d();
            case 7: return TipComposableKt.w();
            case 8: return TipComposableKt.c();
            case 9: return TipComposableKt.l();
            case 10: return AddFavouriteController.a();
            case 11: return AddressController.c();
            case 12: return AltVehicleController.c();
            case 13: return AwaitingDriverController.d();
            case 14: return BookingController.d();
            case 15: return BookingController.a();
            case 16: return BookingController.c();
            case 17: return EventController.d();
            case 18: return FlightsController.a();
            case 19: return HailToAppController.c();
            case 20: return HailToAppController$onPaymentFailed$dialogScreenReporter$1.a();
            case 21: return LoadingController.b();
            case 22: return LoadingController.a();
            case 23: return PayAtEndController.a();
            case 24: return PaymentController.b();
            case 25: return PaymentController.d();
            case 26: return PaymentController.PaymentWebClient.a();
            case 27: return PlaceBookingController.c();
            case 28: return PlaceBookingController.a();
            default: return PlaceBookingController.e();
        }
    }
}
