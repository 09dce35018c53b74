package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.feed.DeletePaymentMethod
import com.ralvirex.premiumapp3.feed.GetMyWallet
import com.ralvirex.premiumapp3.feed.SaveAccount
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod
import com.ralvirex.premiumapp3.feed.ValidateAccount
import com.ralvirex.premiumapp3.feeddata.GetMyWalletContent
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.ScopeCallback
import java.util.Calendar

/**
 * Holds credit card-related data
 */
class WalletController : KoinComponent
{
    private val presentationController by inject<PresentationController>()
    private val bookingListController by inject<BookingListController>()
    private val settingsController by inject<SettingsController>()
    // The scope callback is registered at most once per controller instance. The flag stops a
    // second registration when the scope hands back the same instance.
    private val expiredCardController: ExpiredCardController get() = run {
        val scope = Bootstrap.getScope(Bootstrap.EXPIRED_CARD_SCOPE)
        scope.get<ExpiredCardController>().also { controller ->
            if (controller is OnScopeCallback) {
                if (!controller.isCallbackRegistered) {
                    controller.isCallbackRegistered = true
                    scope.registerCallback(controller as ScopeCallback)
                }
            }
        }
    }
    /**
     * What response we got from GetMyWallet and when we got it
     */
    private var paymentMethodsToLastUpdated: Pair<GetMyWalletContent?, Calendar>? = null
    private var getMyWalletTask: Tasks.Deferred? = null

    init
    {
        Bus.registerSubscriber(this)
    }

    /**
     * Checks the result sent from the server, checks the response to see if the settings fit.
     * If it does not success has failed, if it fits then it is successful.
     */
    private fun check3dsError(response: GetMyWallet)
    {
        //If we are not already 3ds checking then exit.
        if (!response.is3dsCheck) return

        // Any non-success response to a 3DS check reports a card save error without details.
        EVENT_SAVE_CREDIT_CARD_ERROR(null)
    }

    /**
     * Checks the result sent from the server, checks the response to see if the settings fit.
     * If it does not success has failed, if it fits then it is successful.
     */
    private fun check3dsSuccess(response: GetMyWallet)
    {
        //If we are not already 3ds checking then exit.
        if (!response.is3dsCheck) return

        if (response.hasPaymentMethod())
        {
            newPaymentMethodSaved(response.paymentMethod)
        }
        else
        {
            // A successful 3DS response with no payment method is still treated as a failed save.
            EVENT_SAVE_CREDIT_CARD_ERROR(null)
        }
    }

    /**
     * Checks the result sent from the server, checks the response to see if the settings fit.
     * If it does not error has failed, if it fits then it is Error.
     */
    private fun checkPaymentAddedError(response: GetMyWallet)
    {
        //If this is not a payment added response then exit.
        if (!response.isPaymentAdded) return

        // A failed PAYMENT_ADDED fetch still completes setup as not default. That refetches the
        // list and tells subscribers the method was added.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        paymentSetupComplete(response.paymentMethod)
    }

    /**
     * Checks the result sent from the server, checks the response to see if the settings fit.
     * If it does not success has failed, if it fits then it is Success.
     */
    private fun checkPaymentAddedSuccess(response: GetMyWallet)
    {
        //If this is not a payment added response then exit.
        if (!response.isPaymentAdded) { return }

        // Default methods go straight to the set-default call, which shows the progress view
        // again. Other methods dismiss it and let the user choose in the dialog.
        if (response.isPaymentDefault)
        {
            sendSetDefaultPaymentMethod(response.paymentMethod)
        }
        else
        {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            EVENT_SHOW_DEFAULT_PAYMENT_DIALOG(response.paymentMethod)
        }
    }

    /**
     * Checks the result sent from the server, checks the response to see if the settings fit.
     * If it does not error has failed, if it fits then it is error.
     */
    private fun checkRegisterWalletError(response: GetMyWallet)
    {
        //If this is not a register response then exit.
        if (!response.isRegister) { return }

        //Failed to add payment method, but should still load next screen
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // Registration carries on to the next screen even when the wallet fetch failed.
        presentationController.showSetProfileImage()
    }

    /**
     * Checks the result sent from the server, checks the response to see if the settings fit.
     * If it does not success has failed, if it fits then it is Success.
     */
    private fun checkRegisterWalletSuccess(response: GetMyWallet)
    {
        //If this is not a register response then exit.
        if (!response.isRegister) { return }

        //Success, load next screen.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        presentationController.showSetProfileImage()
    }

    /**
     * Sends a delete payment method api call.
     * @param   paymentMethod   The payment method to send
     */
    fun sendDeletePaymentMethod(paymentMethod: PaymentMethod)
    {
        DeletePaymentMethod.perform(paymentMethod)
    }

    /**
     * Deletes the payment method from the received get wallet locally
     */
    private fun deletePaymentMethod(paymentType: PaymentMethod.PaymentType, paymentMethodId: Long)
    {
        // Does nothing when no wallet is cached. Both id and type must match, so a method with the
        // same id but another type is kept.
        this.paymentMethodsToLastUpdated?.first?.wallet?.removeAll { token ->
            token.paymentMethodId == paymentMethodId && token.paymentType == paymentType
        }
    }

    /**
     * True if Credit Card is enabled
     */
    val isCardEnabled get() = doesSupport(GetMyWalletContent.Method.CreditCard)

    /**
     * True if the Controller is actively sending GetMyWallet
     */
    val isGetMyWalletActive : Boolean
        get() = getMyWalletTask?.isActive == true

    /**
     * List of payment methods that the user has saved
     */
    val paymentMethods get() = wallet?.wallet

    /**
     * The payment methods the user has seen since the wallet last changed
     */
    var acknowledgedPaymentMethods: List<GetPaymentMethodsContent> = emptyList()
        private set

    /**
     * Marks the wallet's current payment methods as seen by the user
     */
    fun markPaymentCardsAcknowledged()
    {
        acknowledgedPaymentMethods = paymentMethods.orEmpty().toList()
    }

    /**
     * Gets the Payment method Content linked to the payment method
     * Use this to get Content for new payment method (not stored in the Wallet content yet)
     */
    fun getPaymentMethodsContent(paymentMethod: PaymentMethod?) : GetPaymentMethodsContent?
    {
        // A null payment method gives null. Reading wallet may start a refetch but returns the
        // current cache straight away.
        return paymentMethod?.let {
            wallet?.wallet?.firstOrNull {
                paymentMethod.paymentMethodId == it.paymentMethodId &&
                        paymentMethod.paymentType == it.paymentType
            }
        }
    }

    /**
     * Checks if (as reported from the server), the [paymentMethodId] of the [paymentType] is already the default payment method
     */
    fun isAlreadyDefaultPaymentMethod(paymentMethodId: Long, paymentType: PaymentMethod.PaymentType) : Boolean
    {
        // Reads the cached field directly rather than through wallet, so it never triggers a
        // refetch. It gives false when nothing is cached or the method is not found.
        return paymentMethodsToLastUpdated?.first?.wallet
            ?.firstOrNull { it.paymentMethodId == paymentMethodId && it.paymentType == paymentType }
            ?.isDefault ?: false
    }

    /**
     * This is the wallet content
     * It ensures that the wallet is up to date and sends getMyWallet if needed
     */
    val wallet : GetMyWalletContent? get()
    {
        if (shouldCallGetWallet())
        {
            //We didn't replace the response content, we want to refetch the GetWallet without affecting the main state
            this.paymentMethodsToLastUpdated = this.paymentMethodsToLastUpdated?.first  to Calendar.getInstance()
            // The timestamp is reset before the request goes out, and the cached content is kept.
            // Reads in the next minute return the old content and do not send another request
            // while this one is in flight.
            sendGetMyWallet()
        }

        return this.paymentMethodsToLastUpdated?.first
    }

    /**
     * Returns true if we should refetch the GetWallet response.
     * Time threshold is 1 minute
     */
    private fun shouldCallGetWallet() : Boolean
    {
        // Never refetches while logged out. With nothing cached the stamp is null, so this is
        // true. Otherwise it is true only once the stamp is more than one minute old: a stamp 59
        // seconds old keeps the cache, one 61 seconds old refetches.
        return (ProfileController.isLoggedIn()) &&
                (this.paymentMethodsToLastUpdated?.second?.before(Calendar.getInstance().apply {
                    add(Calendar.MINUTE, -1)
                }) ?: true)
    }

    /**
     * Checks a newly added credit card by requesting the wallet for a 3DS check
     */
    fun checkCreditCardAdded(paymentMethod: PaymentMethod?)
    {
        if (paymentMethod == null) { return }
        // A null method sends nothing, so no 3DS check runs and no error event is raised.
        GetMyWallet.perform(GetMyWallet.Purpose.CHECK_3DS, paymentMethod)
    }

    fun doesSupport(method: GetMyWalletContent.Method) : Boolean
    {
        // False while no wallet content is cached.
        return wallet?.supportedPaymentMethods?.any { method == it } == true
    }

    /**
     * Return if the user should be able to see booking quote or not
     * @param paymentMethod
     * @return
     */
    fun showBookingQuote(paymentMethod: PaymentMethod?) : Boolean
    {
        // A missing or invalid payment method always shows the quote. When no wallet content
        // matches the method, it counts as shown; only an explicit false hides it.
        return when {
            //if payment method not set, user should be able to see booking quote
            paymentMethod == null || paymentMethod.paymentType.isInvalid() -> true
            //Check if the payment method's settings hide booking quote
            !settingsController.showBookingQuote(paymentMethod) -> false
            else -> {
                val paymentMethodsContent = getPaymentMethodsContent(paymentMethod)
                //If cant not see booking quote, retrun false
                (paymentMethodsContent?.showBookingQuotes != false) && (paymentMethodsContent?.showBookingPricesOnComplete != false)
            }
        }
    }

    /**
     * Return if the user should be able to see booking price or not
     * @param paymentMethod
     * @return
     */
    fun showBookingPrice(paymentMethod: PaymentMethod?) : Boolean
    {
        val paymentMethodsContent = getPaymentMethodsContent(paymentMethod)

        // Hidden only when the matching content explicitly says false. An unknown or null method
        // shows the price.
        return !(paymentMethodsContent?.showBookingPricesOnComplete == false)
    }

    /**
     * Check to see if there are any bookings linked to this payment method that are 'pay at end'
     */
    fun isPaymentLinkedToPayAtEndBooking(paymentMethod: PaymentMethod) : Boolean {
        // Matches on id only, not on payment type. Returns false when there are no active
        // bookings.
        bookingListController.activeBookings?.forEach {
            if (it.isPayAtEnd &&
                it.paymentMethod?.paymentMethodId == paymentMethod.paymentMethodId) {
                return true
            }
        }
        return false
    }

    /**
     * Once a new payment method has been saved, you need to check to see if its set as the default
     * and trigger the new default API call if needed
     */
    fun newPaymentMethodSaved(paymentMethod: PaymentMethod)
    {
        // The added event fires before the replace-card check. If the expired card controller
        // handles the card, no PAYMENT_ADDED wallet request is sent.
        EVENT_SAVE_CREDIT_CARD_ADDED()
        //Check the expired card controller first for replace card success
        if (expiredCardController.handleReplaceCard(paymentMethod)) return

        //Otherwise handle new payment method
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        // Passes whether the user is registering, so the wallet response can be flagged for the
        // register flow as well.
        GetMyWallet.perform(GetMyWallet.Purpose.PAYMENT_ADDED, paymentMethod, ServiceController.isRegistering())
    }

    /**
     * Once a new payment method has been added, and the user has chosen to set the method to default
     * or not
     */
    fun paymentSetupComplete(paymentMethod: PaymentMethod, isSetToDefault: Boolean = false)
    {
        sendGetMyWallet()
        EVENT_ADDING_PAYMENT_COMPLETE(paymentMethod, isSetToDefault)
    }

    /**
     * Sends off [paymentMethod] to the API to be set as payment method
     */
    fun sendSetDefaultPaymentMethod(paymentMethod: PaymentMethod)
    {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        SetDefaultPaymentMethod.perform(paymentMethod)
    }

    fun sendGetMyWallet(purpose: GetMyWallet.Purpose = GetMyWallet.Purpose.GET_LIST)
    {
        // Only requests sent through here are tracked. The GetMyWallet requests sent directly
        // elsewhere in this class are not reflected by isGetMyWalletActive.
        getMyWalletTask = GetMyWallet.perform(purpose)
    }

    /**
     * Validates the account with the given password
     * @param   accountId   The accounts username.
     * @param   password    The accounts password.
     */
    fun validateAccount(accountId: String, password: String)
    {
        ValidateAccount.perform(accountId, password)
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT)
    {
        // Closing the scope and clearing the cache makes the next wallet read refetch for the new
        // session.
        Bootstrap.close(Bootstrap.EXPIRED_CARD_SCOPE)
        paymentMethodsToLastUpdated = null
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE)
    {
        // Same reset as on log out, so no cached wallet survives initialisation.
        Bootstrap.close(Bootstrap.EXPIRED_CARD_SCOPE)
        paymentMethodsToLastUpdated = null
    }

    /**
     * Event sent once a credit card has been added or removed
     */
    @Subscribe
    fun handle(response: GetMyWallet)
    {
        // The new content is stored before the check functions run, so anything they trigger reads
        // the fresh wallet. On failure the old content and its stamp are kept.
        if (response.state == Tasks.State.SUCCESS)
        {
            //Replace stored response content with the new one and log the time
            paymentMethodsToLastUpdated = response.payload.content to Calendar.getInstance()

            //The handle functions will decide if the next part will be actioned on
            check3dsSuccess(response)
            // Each check returns at once unless its own purpose flag is set on the response.
            checkPaymentAddedSuccess(response)
            checkRegisterWalletSuccess(response)

            //There may be callbacks elsewhere which require payment method updates
            EVENT_PAYMENT_METHODS_UPDATED(response.isUpdateCards)
        }
        else
        {
            //The handle functions will decides if the next part will be actioned on
            check3dsError(response)
            checkPaymentAddedError(response)
            checkRegisterWalletError(response)
        }
    }

    /**
     * Event will contain the result of setting a chosen credit card as the default.
     */
    @Subscribe
    fun handle(response: SetDefaultPaymentMethod)
    {
        //Dismiss waiting dialog.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        // The progress view is dismissed for every state, including ones that are not final.
        when(response.state)
        {
            Tasks.State.SUCCESS ->
            {
                //Simulate sending event to let all subscribers know that the credit card was added.
                paymentSetupComplete(response.paymentMethod, isSetToDefault = true)
            }

            Tasks.State.FAILED, Tasks.State.TIMEOUT ->
            {
                // Refetches so the cached default flags match the server after a failed change.
                sendGetMyWallet()
                EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR(response.payload.content)
            }
            else ->
            {
                //Do nothing until we get a result back.
            }
        }
    }

    /**
     * Event will contain a token which references the premium account that has just been
     * validated with the users chosen password.
     */
    @Subscribe
    fun handle(response: ValidateAccount)
    {
        when(response.state)
        {
            Tasks.State.SUCCESS ->
            {
                // Throws if any of these fields is null on a successful validation.
                SaveAccount.perform(response.accountId!!, response.password!!, response.accountName!!)
            }

            Tasks.State.FAILED, Tasks.State.TIMEOUT ->
            {
                EVENT_SAVE_ACCOUNT_ERROR()
            }
            Tasks.State.SETTING_UP -> { /*Do nothing for now.*/ }
            Tasks.State.PENDING -> { /*Do nothing for now.*/ }
            Tasks.State.RUNNING -> { /*Do nothing for now.*/ }
        }
    }

    /**
     * Event will contain a confirmation that the premium account that has been validated has
     * been added to the user.
     */
    @Subscribe
    fun handle(response: SaveAccount)
    {
        when(response.state)
        {
            Tasks.State.SUCCESS ->
            {
                //Simulate sending event to let all subscribers know that the premium account has
                // been added.
                EVENT_SAVE_ACCOUNT_ADDED()

                //Let the user know their new premium account has been added.
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                // A saved account goes through the same PAYMENT_ADDED flow as a card, typed as a
                // personal account.
                GetMyWallet.perform(
                        GetMyWallet.Purpose.PAYMENT_ADDED,
                        PaymentMethod(
                                response.payload.paymentMethodId,
                                PaymentMethod.PaymentType.PERSONAL_ACCOUNT)
                )
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT ->
            {
                EVENT_SAVE_ACCOUNT_ERROR()
            }
            Tasks.State.SETTING_UP, Tasks.State.PENDING, Tasks.State.RUNNING -> {
                //Do nothing for now.
            }
        }
    }

    /**
     * Event will contain the result of deleting a chosen credit card.
     */
    @Subscribe
    fun handle(response: DeletePaymentMethod)
    {
        when(response.state)
        {
            // The cache is updated locally rather than refetched, so its stamp is unchanged. On
            // failure the whole list is refetched instead.
            Tasks.State.SUCCESS ->
            {
                //Simulate sending event to let all subscribers know that the credit card was deleted.
                deletePaymentMethod(response.payload.content.paymentType, response.payload.content.paymentMethodId)
                EVENT_PAYMENT_METHODS_UPDATED()
            }

            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                sendGetMyWallet()
            }
            Tasks.State.SETTING_UP, Tasks.State.PENDING, Tasks.State.RUNNING -> {
                //Do nothing for now.
            }
        }
    }
}
