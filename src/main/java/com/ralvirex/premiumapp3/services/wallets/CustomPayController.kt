package com.ralvirex.premiumapp3.services.wallets

import android.net.Uri
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.SaveCreditCard
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The server's own card gateway (EbizCharge, PayU): the card's fields are its token; a saved card
 * is checked with 3-D Secure on the page the reply names ([threeDSecurePage]); without one the
 * card is looked for in the wallet.
 */
object CustomPayController : KoinComponent {

    private val walletController by inject<WalletController>()

    /** The 3-D Secure page of the last card save that needs one. */
    var threeDSecurePage: ThreeDSecureResult.ThreeDSecurePage? = null

    init {
        Bus.registerSubscriber(this)
    }

    /** Saves a card; the 3-D Secure page, if the gateway asks for one, is sized [browserHeight] by [browserWidth]. */
    fun saveCreditCard(cardholderName: String, cardNumber: String, expiryDate: String, securityCode: String,
                       browserHeight: Int, browserWidth: Int) {
        val token = Uri.Builder().appendQueryParameter("cardNumber", cardNumber).appendQueryParameter("expiryDate", expiryDate)
            .appendQueryParameter("securityCode", securityCode).appendQueryParameter("cardholderName", cardholderName)
            .build().encodedQuery.orEmpty()
        SaveCreditCard.perform(token, browserHeight, browserWidth)
    }

    @Subscribe
    fun handle(response: SaveCreditCard) {
        if (!response.isSuccess()) {
            EVENT_SAVE_CREDIT_CARD_ERROR(response.payload?.info?.details)
            return
        }
        val page = response.payload?.content?.threeDPageData
        if (page != null) {
            threeDSecurePage = page
            EVENT_SAVE_CREDIT_CARD_3DS()
        } else {
            response.payload?.content?.paymentMethod?.let { walletController.checkCreditCardAdded(it) } ?: walletController.sendGetMyWallet()
        }
    }
}
