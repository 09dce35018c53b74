/*
 * Keeps PayPal's authorization token and vaults a card or a PayPal account through a chain of bus
 * replies. Each request is performed, its reply comes back to one of the handle methods, and that
 * handler posts a result event, records an approval page in approvalUrl, or performs the next
 * request. The card chain carries the card's expiry in cardExpiry from saveCreditCard to the final
 * save-using-token step. The account chain keeps the token awaiting approval in accountTokenId so
 * confirmAccount can resume it. All of this state lives in the singleton and is wiped on log-out
 * or initialise.
 */
package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_FAILED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.paypal.CheckPayPalAccount
import com.ralvirex.premiumapp3.feed.paypal.CheckPayPalCreditCard
import com.ralvirex.premiumapp3.feed.paypal.ConfirmPayPalAccount
import com.ralvirex.premiumapp3.feed.paypal.ConfirmPayPalCreditCard
import com.ralvirex.premiumapp3.feed.paypal.GetPayPalOAuthToken
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalAccount
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalAccountUsingToken
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalCreditCard
import com.ralvirex.premiumapp3.feed.paypal.SavePayPayCreditCardUsingToken
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.data.PayPalCreditCardData
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * PayPal: the authorization token payments are taken with, and the vaulting of a card or a
 * PayPal account. Each vaulting may need the user's approval on PayPal's page
 * ([approvalUrl]); once approved (or when none is needed) the token is saved on the server as a
 * payment method.
 */
object PayPalController : KoinComponent {

    private val walletController by inject<WalletController>()

    /**
     * Set only by a successful token reply; a failed reply leaves any earlier token in place, and
     * only clear() resets it.
     */
    private var authorizationToken: String? = null

    /** PayPal's approval page for the card or account being saved. */
    var approvalUrl: String? = null

    /** The PayPal account's token waiting for the payer's approval. */
    private var accountTokenId: String? = null

    /** The expiry of the card being saved (PayPal's vault token does not return it). */
    private var cardExpiry: String? = null

    init {
        // The @Subscribe handlers below receive replies only after this registration, which runs
        // on the object's first use.
        Bus.registerSubscriber(this)
    }

    /**
     * An empty token counts as missing, the same as null.
     */
    fun hasAuthorizationToken(): Boolean = !authorizationToken.isNullOrEmpty()

    /** Fetches the token; [data] comes back with EVENT_GET_PAYPAL_TOKEN_SUCCESS. */
    fun sendGetAuthorizationToken(data: Any? = null) {
        GetPayPalOAuthToken.perform(data)
    }

    /** Starts vaulting [card]. */
    fun saveCreditCard(card: PayPalCreditCardData) {
        // Held across the replies until the final save-using-token step reads it, and reset only
        // when that step succeeds or on clear().
        cardExpiry = card.source.card.expiry
        SavePayPalCreditCard.perform(card)
    }

    @Subscribe
    fun handle(response: GetPayPalOAuthToken) {
        if (response.isSuccess()) {
            authorizationToken = response.token
            EVENT_GET_PAYPAL_TOKEN_SUCCESS(response.data)
        } else {
            EVENT_GET_PAYPAL_TOKEN_ERROR()
        }
    }

    @Subscribe
    fun handle(response: SavePayPalCreditCard) {
        val approveLink = response.approveLink
        // Order matters: a failed reply is an error even if it carries a link, a link means the
        // payer must approve first, and otherwise the token is confirmed at once.
        when {
            !response.isSuccess() -> EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR()
            approveLink != null -> {
                approvalUrl = approveLink.url
                EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED()
            }
            else -> ConfirmPayPalCreditCard.perform(response.id)
        }
    }

    @Subscribe
    fun handle(response: CheckPayPalCreditCard) {
        onCreditCardChecked(response.isSuccess(), response.isPendingApproval, response.approveLink?.url, response.id)
    }

    @Subscribe
    fun handle(response: ConfirmPayPalCreditCard) {
        onCreditCardChecked(response.isSuccess(), response.isPendingApproval, response.approveLink?.url, response.id)
    }

    /**
     * Shared by the check and confirm replies. When approved, the token is saved with the held
     * expiry, or with an empty string if none is held. When pending with a page, that page is
     * offered again. When pending without a page, or failed, the error event is posted.
     */
    private fun onCreditCardChecked(isApproved: Boolean, isPendingApproval: Boolean, approveUrl: String?, tokenId: String) {
        when {
            isApproved -> SavePayPayCreditCardUsingToken.perform(tokenId, cardExpiry ?: "")
            isPendingApproval && approveUrl != null -> {
                approvalUrl = approveUrl
                EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED()
            }
            else -> EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR()
        }
    }

    @Subscribe
    fun handle(response: SavePayPayCreditCardUsingToken) {
        // An id exists only when the reply succeeded and has payload content; if either is
        // missing, the error event is posted.
        val paymentMethodId = response.payload?.takeIf { response.isSuccess() }?.content
        if (paymentMethodId == null) {
            EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR()
            return
        }
        // Cleared only on success, so after a failure the expiry is still held.
        cardExpiry = null
        walletController.newPaymentMethodSaved(PaymentMethod(paymentMethodId, PaymentMethod.PaymentType.CREDIT_CARD))
    }

    @Subscribe
    fun handle(response: SavePayPalAccount) {
        // The token is remembered only in the approval branch because confirmAccount needs it
        // after the payer returns; with no link, the confirm runs at once with the reply's id.
        val approveLink = response.approveLink
        when {
            !response.isSuccess() -> EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
            approveLink != null -> {
                approvalUrl = approveLink.url
                accountTokenId = response.id
                EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED()
            }
            else -> ConfirmPayPalAccount.perform(response.id)
        }
    }

    /** PayPal's approval page returned: the account's token is read again, and saved once approved. */
    fun confirmAccount() {
        // Does nothing when no account is awaiting approval, for example after clear().
        accountTokenId?.let { ConfirmPayPalAccount.perform(it) }
    }

    @Subscribe
    fun handle(response: CheckPayPalAccount) {
        onAccountChecked(response.isSuccess(), response.isPendingApproval, response.approveLink?.url, response.id)
    }

    @Subscribe
    fun handle(response: ConfirmPayPalAccount) {
        onAccountChecked(response.isSuccess(), response.isPendingApproval, response.approveLink?.url, response.id)
    }

    /**
     * The same three-way choice as the card chain, except that the save step takes only the token
     * id.
     */
    private fun onAccountChecked(isApproved: Boolean, isPendingApproval: Boolean, approveUrl: String?, tokenId: String) {
        when {
            isApproved -> SavePayPalAccountUsingToken.perform(tokenId)
            isPendingApproval && approveUrl != null -> {
                approvalUrl = approveUrl
                EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED()
            }
            else -> EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
        }
    }

    @Subscribe
    fun handle(response: SavePayPalAccountUsingToken) {
        val paymentMethodId = response.payload?.takeIf { response.isSuccess() }?.content
        if (paymentMethodId == null) {
            EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
            return
        }
        // The added event is posted before the wallet is told; accountTokenId is left as it is,
        // and only clear() resets it.
        EVENT_SAVE_PAYPAL_ACCOUNT_ADDED()
        walletController.newPaymentMethodSaved(PaymentMethod(paymentMethodId, PaymentMethod.PaymentType.PAYPAL))
    }

    // The bus index (EventBusIndex) lists these two for this class, and registering fails
    // without them: a new session starts without the last one's token or vaulting.
    @Subscribe
    fun handle(event: EVENT_LOG_OUT) = clear()

    @Subscribe
    fun handle(event: EVENT_INITIALISE) = clear()

    private fun clear() {
        authorizationToken = null
        approvalUrl = null
        accountTokenId = null
        cardExpiry = null
    }
}
