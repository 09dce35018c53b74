package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.CreateOpayoSessionKey
import com.ralvirex.premiumapp3.feed.SaveOpayoCreditCard
import com.ralvirex.premiumapp3.feed.opayo.CreateOpayoCardIdentifier
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The Opayo card gateway: a merchant session key, then the card's identifier from Opayo, then
 * the card saved on the server from that identifier (with a 3-D Secure page when needed).
 */
object OpayoController : KoinComponent {

    private val walletController by inject<WalletController>()

    /** The session key the card identifier is created with. */
    var merchantSessionKey: String? = null

    /** The 3-D Secure page of the last card save that needs one. */
    var threeDSecurePage: ThreeDSecureResult.ThreeDSecurePage? = null

    init {
        Bus.registerSubscriber(this)
    }

    @Subscribe
    fun handle(response: CreateOpayoSessionKey) {
        merchantSessionKey = response.payload?.takeIf { response.isSuccess() }?.content
        if (merchantSessionKey == null) {
            EVENT_SAVE_CREDIT_CARD_ERROR(response.payload?.info?.details)
        }
    }

    @Subscribe
    fun handle(response: CreateOpayoCardIdentifier) {
        val key = response.merchantSessionKey
        val cardIdentifier = response.cardIdentifier
        if (!response.isSuccess() || key == null || cardIdentifier == null) {
            EVENT_SAVE_CREDIT_CARD_ERROR(null)
            return
        }
        // The 3-D Secure page is sized for this screen.
        val metrics = ApplicationInstance.context.resources.displayMetrics
        SaveOpayoCreditCard.perform(key, cardIdentifier, metrics.heightPixels, metrics.widthPixels)
    }

    @Subscribe
    fun handle(response: SaveOpayoCreditCard) {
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
