package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.feed.DeletePaymentMethod
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope

/**
 * Replaces an expired card: while [expiredPaymentMethod] is set, the next card saved takes its
 * place and the expired one is deleted. Lives in EXPIRED_CARD_SCOPE.
 */
class ExpiredCardController : KoinComponent, OnScopeCallback {

    private val walletController by inject<WalletController>()

    override var isCallbackRegistered = false

    /** The expired card being replaced, if any. */
    var expiredPaymentMethod: PaymentMethod? = null

    /**
     * True when [paymentMethod] replaced the expired card (the wallet is then updated here): the
     * wallet is read again once the expired card is deleted, so that an earlier read does not
     * bring it back.
     */
    fun handleReplaceCard(paymentMethod: PaymentMethod): Boolean {
        val expired = expiredPaymentMethod ?: return false
        expiredPaymentMethod = null
        MainScope().launch {
            DeletePaymentMethod.perform(expired).await()
            walletController.paymentSetupComplete(paymentMethod)
        }
        return true
    }

    override fun onScopeClose(scope: Scope) {
        expiredPaymentMethod = null
    }
}
