/*
 * Defines what a card-adding screen's controller must expose, on top of country selection. Results
 * flow out to the UI as SingleObserverConsumableLiveData events: card added, 3DS challenges,
 * PayPal token outcomes, save and default-payment errors. Read-only flags describe where the flow
 * was entered from. The on* methods take the user's actions in.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

interface ICardActionController : ICountryActionController {

    val cardAdded: SingleObserverConsumableLiveData<Unit>
    /**
     * These flags only describe how the flow was entered; nothing here changes them.
     */
    val fromHailToApp: Boolean
    val fromPayAtEnd: Boolean
    val fromSideMenu: Boolean
    val isCardExpired: Boolean
    val isRegistering: Boolean
    val isTravelProgram: Boolean
    /**
     * Carries the PayPal3DS payload the UI needs to run a 3DS step when saving a PayPal method.
     */
    val payPalSaveCard3DS: SingleObserverConsumableLiveData<PayPal3DS>

    val payPalTokenError: SingleObserverConsumableLiveData<Unit>

    val payPalTokenSuccess: SingleObserverConsumableLiveData<Unit>

    val saveCard3DS: SingleObserverConsumableLiveData<Card3DS>

    /**
     * Carries the failure message as a String.
     */
    val saveCardError: SingleObserverConsumableLiveData<String>

    val setDefaultPaymentError: SingleObserverConsumableLiveData<Unit>
    /**
     * Carries the PaymentMethod the default-payment dialog is offered for.
     */
    val showDefaultPaymentDialog: SingleObserverConsumableLiveData<PaymentMethod>
    val travelProgramDescription: String
    val travelProgramId: Long
    /** The travel account a card is added for (it needs one), else null. */
    val travelAccountPaymentMethodId: Long?

    fun onAddCardBackClicked()

    fun onCardSkipped()

    fun onCountryClicked(useCase: PresentationController.UseCase)

    fun onRegisterCardSaved()

    /**
     * Takes the analytics flow together with the method.
     */
    fun onShowDefaultPayment(paymentMethod: PaymentMethod, flow: AnalyticsController.FLOW)

    fun onTravelProgramCardAdded()
}
