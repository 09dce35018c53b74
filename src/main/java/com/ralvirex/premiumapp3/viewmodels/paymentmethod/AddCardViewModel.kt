/*
 * Holds the add-card form's state and sends a checked card to a payment gateway. The screen feeds
 * every keystroke into cardData through the text-change methods. The init block posts the first UI
 * state and subscribes to the card controller's LiveData, sending each value to a companion
 * handler that takes this model as its first argument. Confirming runs invalidDetails over
 * cardData and the visible-field map, then hands the card to the gateway the wallet names. The
 * PayPal path may park the card in pendingCard until an authorization token arrives, and 3-D
 * Secure pages are shown through the web-view LiveData and answered through the listener
 * callbacks.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.InputType
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.mikepenz.iconics.IconicsDrawable
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.GetMyWallet
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.data.PayPalCreditCardData
import com.ralvirex.premiumapp3.services.registration.interfaces.Card3DS
import com.ralvirex.premiumapp3.services.registration.interfaces.ICardActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.PayPal3DS
import com.ralvirex.premiumapp3.services.wallets.CustomPayController
import com.ralvirex.premiumapp3.services.wallets.OpayoController
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.ralvirex.premiumapp3.services.wallets.TalroNoController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.controls.CustomPayWebView
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.Calendar

/**
 * The card form: number, expiry, CVV, name and billing address, checked here before the card is
 * sent to the gateway the wallet names (Opayo, TalroNo, the server's own EbizCharge or PayU, else
 * PayPal card vaulting). 3-D Secure pages open in the screen's web views.
 */
class AddCardViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter,
    PayPalWebView.Listener, CustomPayWebView.Listener {

    /** The form's fields, in screen order. */
    enum class CardDetail {
        CardNumber, ExpiryDate, StartDate, Issue, Cvv, CardName, FirstName, LastName, FirstAddress,
        SecondAddress, City, State, Postcode, Country
    }

    /** A field's highlight. */
    enum class State { Normal, Focus, Error }

    /**
     * The CVV field's hint and the brand icon; the icon is null at start and whenever cardType
     * recognises no brand.
     */
    data class CardStyle(val hint: String, val drawable: Drawable?)
    /**
     * Postcode input rules: US addresses get a number keyboard capped at 5 characters, other
     * countries get capitalised text capped at 10.
     */
    data class PostCodeSetup(val hint: String, val inputType: Int, val filters: Array<InputFilter>)
    /**
     * The 3-D Secure page for the PayPal web view, paired with the return and cancel addresses
     * taken from settings.
     */
    data class PayPalModel(val loadUrl: String, val returnUrl: String, val cancelUrl: String)
    /**
     * The body is always null as posted by onCard3DSChanged.
     */
    data class CustomPayModel(val loadUrl: String, val body: String?)
    /**
     * Country name and flag drawable id; the id is 0 when no drawable named flag_<id> exists,
     * because Resources.getIdentifier returns 0 for an unknown name.
     */
    data class CountryUi(val name: String?, @DrawableRes val res: Int)

    /**
     * Built on first use from the Bootstrap add-card scope with this screen's useCase, and reused
     * for every later access; the init block's first read creates it.
     */
    private val controller: ICardActionController by lazy {
        Bootstrap.get<ICardActionController>(Bootstrap.ADD_CARD_SCOPE) { parametersOf(useCase) }
    }
    private val walletController: WalletController by inject()

    /**
     * Both are lambdas, so the expired-card state is read only when analytics asks, giving the
     * screen name ExpiredCard or AddCard at that moment.
     */
    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { if (controller.isCardExpired) "ExpiredCard" else "AddCard" }
    override val className: String = "AddCardFragment"

    val isRegistering: Boolean get() = controller.isRegistering

    /**
     * Latest text of each field keyed by CardDetail; the card number is stored as digits only and
     * the other fields as typed. A missing key counts as empty in invalidDetails.
     */
    private val cardData = mutableMapOf<CardDetail, String>()
    /**
     * A PayPal card waiting for an authorization token: set by savePayPalCard, sent and cleared by
     * onSecondSignal, and dropped by onThirdSignal and onCleared.
     */
    private var pendingCard: PayPalCreditCardData? = null

    val shouldHideToastLiveData = MutableLiveData(false)
    val visibleCardDataLiveData = MutableLiveData<Map<CardDetail, Boolean>>()
    /**
     * One LiveData per field, all created up front and starting at Normal, so a lookup by any
     * non-null CardDetail finds an entry.
     */
    val cardDetailStateLiveData: Map<CardDetail, MutableLiveData<State?>> =
        CardDetail.entries.associateWith { MutableLiveData<State?>(State.Normal) }
    val cardDataLiveData = MutableLiveData<Map<CardDetail, String>>()
    val travelAccountsShowLiveData = MutableLiveData<Boolean>()
    /**
     * The first value is true when the controller is not in the travel program; the second is the
     * wallet's methods flagged as travel accounts, or an empty list when the wallet has none.
     */
    val travelAccountsLiveData = MutableLiveData<Pair<Boolean?, List<GetPaymentMethodsContent>>>()
    val postCodeSetupLiveData = MutableLiveData<PostCodeSetup>()
    val payPalWebViewVisibleLiveData = MutableLiveData(false)
    val customWebViewVisibleLiveData = MutableLiveData(false)
    val coverViewVisibleLiveData = MutableLiveData(false)
    val loadPayPalPageLiveData = MutableLiveData<PayPalModel>()
    val loadCustomPayPageLiveData = MutableLiveData<CustomPayModel>()
    val statesLiveData = MutableLiveData<List<String>>()
    val onCountriesLoadedLiveData = MutableLiveData(false)
    val cardTypeLiveData = MutableLiveData<CardStyle>()
    val cardTitleLiveData = MutableLiveData<String>()
    val secondaryDarkBackgroundColour: LiveData<Int> get() = secondaryContrastColourLiveData
    val isRegisteringLiveData = MutableLiveData<Boolean>()
    val countryEntryLiveData = MutableLiveData<CountryUi?>()

    /** The CVV length of the card type typed so far (4 for American Express). */
    var cvvLength = 3
        private set

    /**
     * Posts the starting UI before subscribing. The first visibility map hides StartDate and
     * Issue, and postCountry, run right after, also hides State unless the country is US. The
     * observers use observeForever, so they are active without any lifecycle owner.
     */
    init {
        post(isRegisteringLiveData, isRegistering)
        post(cardTitleLiveData, getString(if (controller.isCardExpired) R.string.card_expired else R.string.add_payment))
        post(visibleCardDataLiveData, CardDetail.entries.associateWith { it != CardDetail.StartDate && it != CardDetail.Issue })
        post(cardTypeLiveData, CardStyle(getString(R.string.cvv), null))
        postCountry()
        val accounts = walletController.paymentMethods.orEmpty().filter { it.isTravelAccount }
        post(travelAccountsLiveData, Pair(!controller.isTravelProgram, accounts))
        // Country codes may load after the model is created, so postCountry runs again each time
        // the controller signals that they are ready.
        controller.countryCodesReady.observeForever { postCountry() }
        // Each controller signal maps to one companion handler: 3-D Secure pages open a web view,
        // errors show a toast, and cardAdded moves the flow on.
        controller.saveCard3DS.observeForever { onCard3DSChanged(this, it) }
        controller.saveCardError.observeForever { onTextChanged(this, it) }
        controller.cardAdded.observeForever { onFirstSignal(this, it) }
        controller.payPalTokenSuccess.observeForever { onSecondSignal(this, it) }
        controller.showDefaultPaymentDialog.observeForever { onPaymentMethodChanged(this, it) }
        controller.payPalTokenError.observeForever { onThirdSignal(this, it) }
        controller.setDefaultPaymentError.observeForever { onFourthSignal(this, it) }
        controller.payPalSaveCard3DS.observeForever { onPayPal3DSChanged(this, it) }
    }

    /**
     * Re-derives everything that depends on the user's country: the loaded flag, the flag image,
     * the US state list, the State field's visibility and the postcode rules. Each call replaces
     * all of these, which lets the countryCodesReady observer simply call it again.
     */
    private fun postCountry() {
        val entry = controller.userCountryEntry
        // The loaded flag follows userCountryID, while the entry shown below comes from
        // userCountryEntry; the two are read separately.
        post(onCountriesLoadedLiveData, controller.userCountryID != null)
        post(countryEntryLiveData, entry?.let {
            val context = ApplicationInstance.context
            CountryUi(it.name, context.resources.getIdentifier("flag_${it.id?.lowercase()}", "drawable", context.packageName))
        })
        // A null entry or id compares as unequal, so an unknown country is treated as non-US; the
        // id 'us' matches because case is ignored.
        val isUs = entry?.id.equals(US, ignoreCase = true)
        post(statesLiveData, if (isUs) US_STATES else emptyList())
        // State is shown only for the US, and StartDate and Issue stay hidden in every case;
        // because invalidDetails requires only visible fields, State is required only for US
        // addresses.
        post(visibleCardDataLiveData, CardDetail.entries.associateWith {
            it != CardDetail.StartDate && it != CardDetail.Issue && (it != CardDetail.State || isUs)
        })
        post(postCodeSetupLiveData, if (isUs)
            PostCodeSetup(getString(R.string.postcode), InputType.TYPE_CLASS_NUMBER, arrayOf(InputFilter.LengthFilter(5)))
        else PostCodeSetup(getString(R.string.postcode), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
            arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(10))))
    }

    /**
     * Country hides the keyboard and opens the controller's picker; any other field is only
     * highlighted. A null detail matches no map entry, so nothing happens.
     */
    fun onCardDetailClicked(detail: CardDetail?) {
        if (detail == CardDetail.Country) {
            post(hideKeyboardLiveData)
            controller.onCountryClicked(useCase)
        } else cardDetailStateLiveData[detail]?.let { post(it, State.Focus) }
    }

    /**
     * Losing focus resets only a Focus highlight, so an Error set by confirm stays until the
     * field's text changes.
     */
    fun onCardDetailFocus(detail: CardDetail?, hasFocus: Boolean) {
        val state = cardDetailStateLiveData[detail] ?: return
        if (hasFocus) post(state, State.Focus) else if (state.value == State.Focus) post(state, State.Normal)
    }

    /**
     * The number is stored as digits only, so '4111 1111' is kept as '41111111'. The type is
     * recomputed on every change, so cvvLength becomes 4 for AMEX and 3 otherwise, and the icon is
     * null when no brand matches.
     */
    fun onCardNumberTextChanged(text: String, focused: Boolean) {
        val digits = text.filter { it.isDigit() }
        onCardDetailTextChanged(CardDetail.CardNumber, digits, focused)
        val type = cardType(digits)
        cvvLength = if (type == AMEX) 4 else 3
        post(cardTypeLiveData, CardStyle(getString(R.string.cvv), PaymentUtility.getCreditCardIcon(type)?.let {
            IconicsDrawable(ApplicationInstance.context, it)
        }))
    }

    /**
     * Any edit replaces the field's highlight with Focus or Normal, which clears an Error left by
     * confirm.
     */
    fun onCardDetailTextChanged(detail: CardDetail, text: String, focused: Boolean) {
        cardData[detail] = text
        cardDetailStateLiveData[detail]?.let { post(it, if (focused) State.Focus else State.Normal) }
    }

    fun onAddCardTravelAccountsClicked(checked: Boolean) {
        post(travelAccountsShowLiveData, checked)
    }

    fun onCardSkipClicked() {
        logAction(AnalyticsController.ACTION.SKIP)
        controller.onCardSkipped()
    }

    /** A chosen travel account is used as it is; otherwise the form is checked and the card sent. */
    fun onConfirmCreditCardClicked(useAccount: Boolean, account: GetPaymentMethodsContent?, height: Int, width: Int,
                                   activity: Activity) {
        // A travel account with a payment method becomes the default and no card field is checked;
        // a null account or a null method falls through to the card form.
        post(hideKeyboardLiveData)
        if (useAccount && account?.paymentMethod != null) {
            logAction("TravelAccount")
            walletController.sendSetDefaultPaymentMethod(account.paymentMethod!!)
            return
        }
        // Fields are checked against the current visibility map and the CVV length of the last
        // typed number. Only invalid fields are set to Error, valid ones keep their highlight, and
        // any invalid field stops the save here.
        val invalid = invalidDetails(cardData, visibleCardDataLiveData.value.orEmpty(), cvvLength, Calendar.getInstance())
        cardDetailStateLiveData.forEach { (detail, state) -> if (detail in invalid) post(state, State.Error) }
        if (invalid.isNotEmpty()) {
            logError("InvalidCard")
            return
        }
        logAction(AnalyticsController.ACTION.ADD_CARD)
        // Expiry is reduced to digits, so '04/27' becomes '0427'; each gateway below takes a
        // different format of it.
        val expiry = cardData[CardDetail.ExpiryDate].orEmpty().filter { it.isDigit() }
        // A blank card name falls back to first and last name joined by a space and trimmed: an
        // empty first name with last name X gives X, and both empty give an empty string.
        val name = cardData[CardDetail.CardName]?.takeIf { it.isNotBlank() }
            ?: "${cardData[CardDetail.FirstName].orEmpty()} ${cardData[CardDetail.LastName].orEmpty()}".trim()
        val number = cardData[CardDetail.CardNumber].orEmpty()
        val cvv = cardData[CardDetail.Cvv].orEmpty()
        val gateway = walletController.wallet?.paymentGateway
        // The cover goes up before any gateway call and comes down only through hideWebViews,
        // showError or a web view's loaded callback.
        post(coverViewVisibleLiveData, true)
        // Gateway flags are tested in this order, so a gateway with several flags takes the first
        // matching branch, and a null wallet or gateway falls to PayPal. For the digits 0427,
        // Opayo and CustomPayController get 0427, TalroNo gets 04/27 and PayPal gets 2027-04.
        when {
            gateway?.isSagePay == true -> OpayoController.saveCreditCard(name, number, expiry, cvv)
            gateway?.isTalroNo == true -> TalroNoController.saveCreditCard(activity, name, number,
                "${expiry.take(2)}/${expiry.drop(2)}", cvv, controller.travelAccountPaymentMethodId)
            gateway?.isEbizCharge == true || gateway?.isPayU == true ->
                CustomPayController.saveCreditCard(name, number, expiry, cvv, height, width)
            else -> savePayPalCard(PayPalCreditCardData(
                name = name,
                number = number,
                expiry = "20${expiry.drop(2)}-${expiry.take(2)}",
                securityCode = cvv,
                addressLine1 = cardData[CardDetail.FirstAddress].orEmpty(),
                addressLine2 = cardData[CardDetail.SecondAddress],
                adminArea1 = cardData[CardDetail.State],
                adminArea2 = cardData[CardDetail.City],
                postcode = cardData[CardDetail.Postcode].orEmpty(),
                countryCode = controller.userCountryEntry?.id.orEmpty()
            ).apply {
                // These are the same settings addresses that onPayPal3DSChanged hands to the web
                // view.
                applicationContext.returnUrl = settingsController.getPayPalReturnUrl()
                applicationContext.cancelUrl = settingsController.getPayPalCancelUrl()
            })
        }
    }

    /** PayPal vaults the card once its authorization token is at hand. */
    private fun savePayPalCard(card: PayPalCreditCardData) {
        // Only one card can wait: a second confirm before the token arrives replaces pendingCard
        // and requests another token.
        if (PayPalController.hasAuthorizationToken()) PayPalController.saveCreditCard(card)
        else {
            pendingCard = card
            PayPalController.sendGetAuthorizationToken()
        }
    }

    fun onBackKeyPressed(visible: Boolean, payPalVisible: Boolean, customPayVisible: Boolean) =
        onCloseClicked(visible, payPalVisible, customPayVisible)

    /** Closes an open 3-D Secure page first, then the screen. */
    fun onCloseClicked(visible: Boolean, payPalVisible: Boolean, customPayVisible: Boolean) {
        // Nothing happens when visible is false. An open 3-D Secure page is closed first and the
        // screen stays; only a press with no page open logs BACK and leaves.
        if (!visible) return
        if (payPalVisible || customPayVisible) {
            hideWebViews()
            return
        }
        logAction(AnalyticsController.ACTION.BACK)
        controller.onAddCardBackClicked()
    }

    /**
     * Hides both web views and the cover together; errors, return, cancel, card added and the
     * default-payment prompt all pass through here.
     */
    private fun hideWebViews() {
        post(payPalWebViewVisibleLiveData, false)
        post(customWebViewVisibleLiveData, false)
        post(coverViewVisibleLiveData, false)
    }

    /**
     * Resets shouldHideToastLiveData to false, then raises the toast event with the error title
     * and the given message.
     */
    private fun showError(message: String) {
        hideWebViews()
        post(shouldHideToastLiveData, false)
        EVENT_UI_SHOW_TOAST(getString(R.string.error_title), message)
    }

    /**
     * Loading either web view's page raises the cover, and the loaded callbacks lower it.
     */
    override fun onLoading() = post(coverViewVisibleLiveData, true)
    override fun onLoaded() = post(coverViewVisibleLiveData, false)
    override fun onCustomPayLoading() = post(coverViewVisibleLiveData, true)
    override fun onCustomPayLoaded() = post(coverViewVisibleLiveData, false)

    /** The approval page finished: the wallet is read again to find the card. */
    override fun onReturn() {
        hideWebViews()
        walletController.sendGetMyWallet(GetMyWallet.Purpose.CHECK_3DS)
    }

    override fun onCancel() {
        hideWebViews()
        logAction(AnalyticsController.ACTION.CANCEL)
    }

    /**
     * The return URL is ignored, so both gateways finish through the same wallet re-read.
     */
    override fun onCustomPayReturn(url: String) = onReturn()

    /**
     * Dropping the waiting card means a token event arriving after the screen is gone makes
     * onSecondSignal send nothing.
     */
    override fun onCleared() {
        super.onCleared()
        pendingCard = null
    }

    companion object {
        private const val US = "US"
        /**
         * Type code that cardType returns for American Express; onCardNumberTextChanged compares
         * against it to pick the CVV length.
         */
        private const val AMEX = 8
        /**
         * Two-letter codes offered as state choices when the country is US; DC is included.
         */
        private val US_STATES = listOf(
            "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN", "IA", "KS", "KY",
            "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH",
            "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY"
        )

        /** The card type (PaymentUtility's codes) from the number's prefix: Visa 1, Mastercard 2, Amex 8. */
        fun cardType(number: String): Int? = when {
            // Prefixes are tested in this order: '5412' gives 2 from 54, '2300' gives 2 from the
            // four-digit range, '3714' gives AMEX, and a number too short for any prefix, such as
            // '5', gives null.
            number.startsWith("4") -> 1
            number.take(2).toIntOrNull() in 51..55 || number.take(4).toIntOrNull() in 2221..2720 -> 2
            number.startsWith("34") || number.startsWith("37") -> AMEX
            else -> null
        }

        /** Luhn check of a card number. */
        fun isLuhnValid(number: String): Boolean = number.length in 12..19 && number.all { it.isDigit() } &&
            number.reversed().mapIndexed { i, c ->
                val d = c - '0'
                // Digits are read from the right, and every second one is doubled, with 9
                // subtracted when the result is above 9. For '4111111111111111' the doubled 4
                // gives 8, the seven doubled ones give 14 and the eight plain ones give 8, so the
                // sum is 30 and the number is valid. A length outside 12 to 19 or any non-digit
                // fails before the sum.
                if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
            }.sum() % 10 == 0

        /** The visible, required fields that are empty or wrong: number (Luhn), expiry (MM/YY, not past), CVV length. */
        fun invalidDetails(data: Map<CardDetail, String>, visible: Map<CardDetail, Boolean>, cvvLength: Int,
                           now: Calendar): Set<CardDetail> {
            // These fields may stay empty even when visible.
            val optional = setOf(CardDetail.SecondAddress, CardDetail.StartDate, CardDetail.Issue, CardDetail.Country,
                CardDetail.CardName)
            // A field is required only when visible maps it to true, so a key missing from visible
            // counts as hidden.
            val invalid = CardDetail.entries.filter { visible[it] == true && it !in optional && data[it].isNullOrBlank() }
                .toMutableSet()
            // The number is Luhn-checked even when its field is hidden or empty, so an empty
            // number is always invalid.
            if (!isLuhnValid(data[CardDetail.CardNumber].orEmpty())) invalid += CardDetail.CardNumber
            val expiry = data[CardDetail.ExpiryDate].orEmpty().filter { it.isDigit() }
            val month = expiry.take(2).toIntOrNull()
            val year = expiry.drop(2).toIntOrNull()?.plus(2000)
            // Months are counted as year*12+month, with Calendar.MONTH made 1-based. A card is
            // valid through its expiry month: '1225' gives 2025*12+12, which fails only once now
            // is a later month.
            val nowMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
            if (expiry.length != 4 || month == null || month !in 1..12 || year == null || year * 12 + month < nowMonth)
                invalid += CardDetail.ExpiryDate
            // Non-digits are ignored and the count must equal cvvLength exactly, so 3 digits fail
            // for an AMEX number.
            if (data[CardDetail.Cvv].orEmpty().filter { it.isDigit() }.length != cvvLength) invalid += CardDetail.Cvv
            return invalid
        }

        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        /**
         * Opens the custom-pay web view on the 3-D Secure URL, with no post body.
         */
        @JvmStatic
        fun onCard3DSChanged(model: AddCardViewModel, card3DS: Card3DS) {
            post(model.loadCustomPayPageLiveData, CustomPayModel(card3DS.url, null))
            post(model.customWebViewVisibleLiveData, true)
        }

        /**
         * Opens the PayPal web view on the 3-D Secure URL, with the same return and cancel
         * addresses set on the saved card.
         */
        @JvmStatic
        fun onPayPal3DSChanged(model: AddCardViewModel, payPal3DS: PayPal3DS) {
            post(model.loadPayPalPageLiveData, PayPalModel(payPal3DS.url, model.settingsController.getPayPalReturnUrl(),
                model.settingsController.getPayPalCancelUrl()))
            post(model.payPalWebViewVisibleLiveData, true)
        }

        /** The gateway refused the card. */
        @JvmStatic
        fun onTextChanged(model: AddCardViewModel, message: String) {
            // The controller's message goes to showError, which also hides the web views and the
            // cover.
            model.logError("SaveCardFailed")
            model.showError(message)
        }

        /** The card is in the wallet: the flow that asked for it goes on. */
        @JvmStatic
        fun onFirstSignal(model: AddCardViewModel, unit: Unit) {
            model.hideWebViews()
            // Registering wins when the travel program also holds; in any other flow the screen
            // closes as if back had been pressed.
            when {
                model.controller.isRegistering -> model.controller.onRegisterCardSaved()
                model.controller.isTravelProgram -> model.controller.onTravelProgramCardAdded()
                else -> model.controller.onAddCardBackClicked()
            }
        }

        /** The PayPal token arrived: the card waiting for it is sent. */
        @JvmStatic
        fun onSecondSignal(model: AddCardViewModel, unit: Unit) {
            // A token that arrives with no pending card sends nothing.
            model.pendingCard?.let { PayPalController.saveCreditCard(it) }
            model.pendingCard = null
        }

        @JvmStatic
        fun onThirdSignal(model: AddCardViewModel, unit: Unit) {
            // The waiting card is dropped, so a later token success sends nothing and the user
            // must confirm again.
            model.pendingCard = null
            model.showError(model.getString(R.string.error_message))
        }

        @JvmStatic
        fun onFourthSignal(model: AddCardViewModel, unit: Unit) {
            model.logError(AnalyticsController.ERROR.SET_AS_DEFAULT)
            model.showError(model.getString(R.string.error_message))
        }

        @JvmStatic
        fun onPaymentMethodChanged(model: AddCardViewModel, paymentMethod: PaymentMethod) {
            // The default-payment prompt is raised with this screen's current analytics flow.
            model.hideWebViews()
            model.controller.onShowDefaultPayment(paymentMethod, model.flowName())
        }

        /**
         * Shortcuts to the controller's back and skip actions, without the analytics logging that
         * onCloseClicked and onCardSkipClicked do.
         */
        @JvmStatic
        fun runFirstAction(model: AddCardViewModel): Any = model.controller.onAddCardBackClicked()

        @JvmStatic
        fun runSecondAction(model: AddCardViewModel): Any = model.controller.onCardSkipped()
    }
}
