package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken
import com.ralvirex.premiumapp3.feed.UpdatePassengerCreditCard
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The TalroNo card gateway: the reference and authorization a purchase is made with, and the
 * replies of saving or updating a card from a gateway token.
 */
object TalroNoController : KoinComponent {

    private val walletController by inject<WalletController>()

    init {
        Bus.registerSubscriber(this)
    }

    /** The purchase's payment reference: the booking it pays for, or the authorization while there is none. */
    fun getReference(judoAuthorization: String?, bookingId: Int): String? =
        if (bookingId >= 0) bookingId.toString() else judoAuthorization

    /** The session authorization the server issued for this purchase. */
    fun getAuthorization(judoAuthorization: String?): String? = judoAuthorization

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
