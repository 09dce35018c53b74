package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.SaveCreditCard
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The server's own card gateway: a saved card is checked with 3-D Secure on the page the reply
 * names ([threeDSecurePage]); without one the wallet is reloaded.
 */
object CustomPayController : KoinComponent {

    private val walletController by inject<WalletController>()

    /** The 3-D Secure page of the last card save that needs one. */
    var threeDSecurePage: ThreeDSecureResult.ThreeDSecurePage? = null

    init {
        Bus.registerSubscriber(this)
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
            walletController.sendGetMyWallet()
        }
    }
}
