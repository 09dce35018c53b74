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

    /** The card waiting for a session key: holder's name, number, expiry (MMYY) and security code. */
    private var pendingCard: List<String>? = null

    init {
        Bus.registerSubscriber(this)
    }

    /** Saves a card: a session key is asked for first, and the card is tokenised with it. */
    fun saveCreditCard(cardholderName: String, cardNumber: String, expiryDate: String, securityCode: String) {
        pendingCard = listOf(cardholderName, cardNumber, expiryDate, securityCode)
        CreateOpayoSessionKey.perform()
    }

    @Subscribe
    fun handle(response: CreateOpayoSessionKey) {
        merchantSessionKey = response.payload?.takeIf { response.isSuccess() }?.content
        val key = merchantSessionKey
        val card = pendingCard
        pendingCard = null
        if (key == null) {
            EVENT_SAVE_CREDIT_CARD_ERROR(response.payload?.info?.details)
        } else if (card != null) {
            CreateOpayoCardIdentifier.perform(key, card[0], card[1], card[2], card[3])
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
            // The saved card is looked for in the wallet, which then leads on as for any new card.
            response.payload?.content?.paymentMethod?.let { walletController.checkCreditCardAdded(it) } ?: walletController.sendGetMyWallet()
        }
    }
}
