// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.model.JudoPaymentResult
import com.talrono.judokit.android.model.TransactionDetails
import java.util.UUID

/** Receives the outcome of a token payment. */
interface CardTransactionManagerResultListener {
    fun onCardTransactionResult(result: JudoPaymentResult)
}

/**
 * Charges a stored card, or saves a card, without UI. This stand-in charges nothing: each payment,
 * pre-authorisation or save answers [answer] (Declined unless a test sets it) to the registered
 * listeners, posted on the main thread as a gateway reply would be; an approved save comes back
 * with a token made here for the card it was given.
 */
class CardTransactionManager private constructor() {

    private var judo: Judo? = null
    private val listeners = mutableListOf<CardTransactionManagerResultListener>()

    fun configureWith(judo: Judo) {
        this.judo = judo
    }

    fun registerResultListener(listener: CardTransactionManagerResultListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun unRegisterResultListener(listener: CardTransactionManagerResultListener) {
        listeners.remove(listener)
    }

    fun paymentWithToken(details: TransactionDetails, caller: String) = answerListeners()

    fun preAuthWithToken(details: TransactionDetails, caller: String) = answerListeners()

    fun save(details: TransactionDetails, caller: String) = answerListeners(
        (answer as? JudoPaymentResult.Success)?.let {
            val number = details.cardNumber.orEmpty()
            JudoPaymentResult.Success("card-" + UUID.randomUUID(), "consumer-" + UUID.randomUUID(), number.takeLast(4),
                details.expirationDate, if (number.startsWith("5")) 2 else 1)
        } ?: answer
    )

    private fun answerListeners(result: JudoPaymentResult = answer) {
        Handler(Looper.getMainLooper()).post {
            // A copy, because listeners unregister themselves while being told.
            listeners.toList().forEach { it.onCardTransactionResult(result) }
        }
    }

    companion object {
        private val instance = CardTransactionManager()

        /** The result every transaction gets; a test sets Success() to simulate an approved card. */
        @JvmStatic
        var answer: JudoPaymentResult = JudoPaymentResult.Declined

        fun getInstance(context: Context): CardTransactionManager = instance
    }
}
