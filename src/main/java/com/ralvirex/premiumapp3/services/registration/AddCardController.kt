/*
 * Maps the use case it was built for onto the flags and analytics flow the add-card screen reads.
 * It also turns payment-gateway bus events into live-data posts that the screen observes. Screen
 * actions close ADD_CARD_SCOPE before navigating through PresentationController. Travel-program
 * cases reach the TravelProgramController of the scope that matches the use case. After a card is
 * saved, loading stays on until the payment methods update, and cardAdded fires on either the
 * passenger-card update event or the adding-complete event.
 */
package com.ralvirex.premiumapp3.services.registration

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.feeddata.AppInitiatedPurchase
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BaseController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.TravelProgramController
import com.ralvirex.premiumapp3.services.registration.interfaces.Card3DS
import com.ralvirex.premiumapp3.services.registration.interfaces.ICardActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.PayPal3DS
import com.ralvirex.premiumapp3.services.wallets.CustomPayController
import com.ralvirex.premiumapp3.services.wallets.OpayoController
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * Drives the add-card screen opened for [useCase] (registration, side menu, pay at end, hail to
 * app, an expired card or a travel program): relays the gateways' replies to the screen and leads
 * on once the card is in the wallet. Lives in ADD_CARD_SCOPE.
 */
class AddCardController(private val useCase: UseCase) : BaseController(), ICardActionController {

    /**
     * The first match wins, so order matters: ExpiredCardSideMenu gives SIDE_MENU,
     * TravelCardHailToApp gives HAIL_TO_APP, and TravelCard, which matches none, gives
     * BOOKING_CONFIGURATION.
     */
    override val flowName: () -> AnalyticsController.FLOW = {
        when {
            isRegistering -> AnalyticsController.FLOW.SIGN_ME_UP
            fromSideMenu -> AnalyticsController.FLOW.SIDE_MENU
            fromPayAtEnd -> AnalyticsController.FLOW.PAY_AT_END
            fromHailToApp -> AnalyticsController.FLOW.HAIL_TO_APP
            else -> AnalyticsController.FLOW.BOOKING_CONFIGURATION
        }
    }

    /**
     * A null or empty value is replaced by defaultCountryID on read and stored, so later reads
     * keep that value.
     */
    override var userCountryID: String? = null
        get() {
            if (field.isNullOrEmpty()) field = defaultCountryID
            return field
        }

    override val isDialingCode: Boolean
        get() = false

    /**
     * The handlers below post to these holders, and the screen observes them.
     */
    override val countryCodesReady = SingleObserverConsumableLiveData<Unit>()
    override val cardAdded = SingleObserverConsumableLiveData<Unit>()
    override val payPalSaveCard3DS = SingleObserverConsumableLiveData<PayPal3DS>()
    override val payPalTokenError = SingleObserverConsumableLiveData<Unit>()
    override val payPalTokenSuccess = SingleObserverConsumableLiveData<Unit>()
    override val saveCard3DS = SingleObserverConsumableLiveData<Card3DS>()
    override val saveCardError = SingleObserverConsumableLiveData<String>()
    override val setDefaultPaymentError = SingleObserverConsumableLiveData<Unit>()
    override val showDefaultPaymentDialog = SingleObserverConsumableLiveData<PaymentMethod>()

    /**
     * TravelCardHailToApp counts both as hail to app and as a travel program.
     */
    override val fromHailToApp: Boolean
        get() = useCase == UseCase.AddCardHailToApp || useCase == UseCase.ExpiredCardHailToApp || useCase == UseCase.TravelCardHailToApp
    override val fromPayAtEnd: Boolean
        get() = useCase == UseCase.AddCardPayAtEnd || useCase == UseCase.ExpiredCardPayAtEnd
    override val fromSideMenu: Boolean
        get() = useCase == UseCase.AddCardSideMenu || useCase == UseCase.ExpiredCardSideMenu
    /**
     * Each expired case also sets its origin flag; for example, ExpiredCardPayAtEnd makes
     * fromPayAtEnd true as well.
     */
    override val isCardExpired: Boolean
        get() = useCase == UseCase.ExpiredCardSideMenu || useCase == UseCase.ExpiredCardPayAtEnd || useCase == UseCase.ExpiredCardHailToApp
    override val isRegistering: Boolean
        get() = useCase == UseCase.RegisterCard
    override val isTravelProgram: Boolean
        get() = useCase == UseCase.TravelCard || useCase == UseCase.TravelCardHailToApp

    /** The travel-program controller of the flow that asked for the card. */
    private val travelProgramController: TravelProgramController by lazy {
        // Resolved on first read only. TravelCardHailToApp uses the hail-to-app scope, and every
        // other use case uses the booking scope.
        Bootstrap.get<TravelProgramController>(
            if (useCase == UseCase.TravelCardHailToApp) Bootstrap.TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE else Bootstrap.TRAVEL_PROGRAM_BOOKING_SCOPE
        )
    }

    override val travelProgramDescription: String
        get() = travelProgramController.selectedTravelProgram?.description ?: travelProgramController.confirmedTravelProgram?.name ?: ""

    /**
     * 0 stands for no confirmed program or a program with no id.
     */
    override val travelProgramId: Long
        get() = travelProgramController.confirmedTravelProgram?.travelProgramId ?: 0L

    /**
     * Null outside the travel-program use cases, even when a program is selected.
     */
    override val travelAccountPaymentMethodId: Long?
        get() = if (isTravelProgram) travelProgramController.selectedTravelProgram?.paymentMethod?.paymentMethodId else null

    override fun onAddCardBackClicked() {
        // Each exit closes ADD_CARD_SCOPE before navigating.
        close()
        presentationController.popBackStack()
    }

    /** Registration goes on without a card. */
    override fun onCardSkipped() {
        close()
        presentationController.showSetProfileImage()
    }

    override fun onCountryClicked(useCase: PresentationController.UseCase) {
        // The picker gets the use case passed in, which may differ from this controller's own.
        presentationController.showCountryPicker(useCase)
    }

    override fun onRegisterCardSaved() {
        close()
        presentationController.showSetProfileImage()
    }

    /**
     * Opens the dialog with the flow the caller passes, not with flowName.
     */
    override fun onShowDefaultPayment(paymentMethod: PaymentMethod, flow: AnalyticsController.FLOW) {
        presentationController.showDefaultPaymentDialog(paymentMethod, flow)
    }

    /** The travel program's card is in place: its confirmation carries on. */
    override fun onTravelProgramCardAdded() {
        // Read into a local so the lazy value resolves while this controller is still open, and
        // the coroutine below needs nothing from this instance after close.
        val controller = travelProgramController
        close()
        presentationController.popBackStack()
        // Runs in a new main-thread scope that nothing here cancels, so the confirmation outlives
        // this controller's scope.
        MainScope().launch { controller.onTravelProgramCardAdded() }
    }

    private fun close() {
        Bootstrap.close(Bootstrap.ADD_CARD_SCOPE)
    }

    /**
     * Read from resources on each access.
     */
    private val genericError: String
        get() = ApplicationInstance.context.getString(R.string.error_message)

    @Subscribe
    fun handle(event: EVENT_COUNTRY_CODES_READY) {
        // Signals only that the codes are ready; the list itself is not passed on.
        countryCodesReady.post()
    }

    /** A token fetched for a payment (AppInitiatedPurchase) belongs to PaymentController. */
    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_SUCCESS) {
        if (event.data !is AppInitiatedPurchase) payPalTokenSuccess.post()
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_ERROR) {
        // Every token error is passed on, whatever the token was for, unlike the success handler
        // above.
        payPalTokenError.post()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR) {
        saveCardError.post(genericError)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED) {
        // Nothing reaches the screen when PayPalController holds no approval URL.
        PayPalController.approvalUrl?.let { payPalSaveCard3DS.post(PayPal3DS(it)) }
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_3DS) {
        // If both gateways left a page, the CustomPay one is shown. Both are cleared so a later
        // event cannot show a stale page.
        val page = CustomPayController.threeDSecurePage ?: OpayoController.threeDSecurePage
        CustomPayController.threeDSecurePage = null
        OpayoController.threeDSecurePage = null
        page?.let { saveCard3DS.post(Card3DS(it.url)) }
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_ERROR) {
        // The event's own message is shown when present; otherwise the generic text is shown.
        saveCardError.post(event.message ?: genericError)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR) {
        // Errors from this gateway always show the generic text.
        saveCardError.post(genericError)
    }

    @Subscribe
    fun handle(event: EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS) {
        // Either this event or EVENT_ADDING_PAYMENT_COMPLETE marks the card as added.
        cardAdded.post()
    }

    /** The card is saved; the wallet reload that follows decides the next step. */
    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_ADDED) {
        // Loading stays on until EVENT_PAYMENT_METHODS_UPDATED turns it off.
        loading(true)
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        loading(false)
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        cardAdded.post()
    }

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        setDefaultPaymentError.post()
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
        showDefaultPaymentDialog.post(event.paymentMethod)
    }
}
