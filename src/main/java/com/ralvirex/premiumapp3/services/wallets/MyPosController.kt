/*
 * Saves a myPOS card token on the server. saveCreditCard sends the request, and handle receives
 * the reply over the event bus and passes the new card to the wallet.
 */
package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.SaveMyPosCreditCardUsingToken
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The myPOS card gateway: a card stored on myPOS's page is saved on the server from its token. */
object MyPosController : KoinComponent {

    private val walletController by inject<WalletController>()

    init {
        // Registration runs when the object is first used, so replies arrive only after that.
        Bus.registerSubscriber(this)
    }

    fun saveCreditCard(cardToken: String, lastFour: String?, expiryDate: String?) {
        SaveMyPosCreditCardUsingToken.perform(cardToken, lastFour, expiryDate)
    }

    @Subscribe
    fun handle(response: SaveMyPosCreditCardUsingToken) {
        // A failed reply gives null even when it has a payload, so it is treated as an error.
        val paymentMethodId = response.payload?.takeIf { response.isSuccess() }?.content
        if (paymentMethodId == null) {
            EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR()
            return
        }
        walletController.newPaymentMethodSaved(PaymentMethod(paymentMethodId, PaymentMethod.PaymentType.CREDIT_CARD))
    }
}
