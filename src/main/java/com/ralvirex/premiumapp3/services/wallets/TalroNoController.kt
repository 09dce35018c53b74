package com.ralvirex.premiumapp3.services.wallets

import android.app.Activity
import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken
import com.ralvirex.premiumapp3.feed.UpdatePassengerCreditCard
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus
import com.talrono.judokit.android.model.JudoPaymentResult
import com.talrono.judokit.android.model.TransactionDetails
import com.talrono.judokit.android.service.CardTransactionManager
import com.talrono.judokit.android.service.CardTransactionManagerResultListener
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The TalroNo card gateway: the reference and authorization a purchase is made with, a card saved
 * through the card SDK (its token saved on the server, or linked to the account that needs a
 * card), and the replies of saving or updating a card from a gateway token.
 */
object TalroNoController : KoinComponent, CardTransactionManagerResultListener {

    private val walletController by inject<WalletController>()

    /** The card SDK saving a card, and the account the card is for (none: a card of its own). */
    private var cardTransactionManager: CardTransactionManager? = null
    private var accountPaymentMethodId: Long? = null

    init {
        Bus.registerSubscriber(this)
    }

    /** The purchase's payment reference: the booking it pays for, or the authorization while there is none. */
    fun getReference(judoAuthorization: String?, bookingId: Int): String? =
        if (bookingId >= 0) bookingId.toString() else judoAuthorization

    /** The session authorization the server issued for this purchase. */
    fun getAuthorization(judoAuthorization: String?): String? = judoAuthorization

    /** Saves a card (expiry MM/YY) through the card SDK; for [accountPaymentMethodId] it becomes that account's card. */
    fun saveCreditCard(activity: Activity, cardholderName: String, cardNumber: String, expiryDate: String,
                       securityCode: String, accountPaymentMethodId: Long?) {
        this.accountPaymentMethodId = accountPaymentMethodId
        val details = TransactionDetails.Builder().setCardNumber(cardNumber).setExpirationDate(expiryDate)
            .setSecurityNumber(securityCode).setCardHolderName(cardholderName).build()
        cardTransactionManager = CardTransactionManager.getInstance(activity).also {
            it.registerResultListener(this)
            it.save(details, javaClass.name)
        }
    }

    override fun onCardTransactionResult(result: JudoPaymentResult) {
        cardTransactionManager?.unRegisterResultListener(this)
        cardTransactionManager = null
        val saved = result as? JudoPaymentResult.Success
        val token = saved?.cardToken
        val accountId = accountPaymentMethodId
        when {
            token == null -> EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR()
            accountId != null -> UpdatePassengerCreditCard.perform(accountId, token)
            else -> SaveTalroNoCreditCardUsingToken.perform(token, saved.consumerToken, saved.lastFour, saved.endDate, saved.cardType)
        }
    }

    @Subscribe
    fun handle(response: SaveTalroNoCreditCardUsingToken) {
        val paymentMethodId = response.payload?.takeIf { response.isSuccess() }?.content
        if (paymentMethodId == null) {
            EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR()
            return
        }
        walletController.newPaymentMethodSaved(PaymentMethod(paymentMethodId, PaymentMethod.PaymentType.CREDIT_CARD))
    }

    @Subscribe
    fun handle(response: UpdatePassengerCreditCard) {
        if (response.isSuccess()) {
            EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS()
            walletController.sendGetMyWallet()
        } else {
            EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR()
        }
    }
}
