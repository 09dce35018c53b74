/*
 * Exercises the wallet controller with no screens. A bus subscriber records two event types, a
 * bank account is validated, and the account carried by the resulting dialog event is made the
 * default. A request to make an unknown method the default must then produce an error event naming
 * that method, and the account must keep its default flag.
 */
package com.ralvirex.premiumapp3

import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletTest : AppTest() {

    /**
     * Registered on the app bus, where each handler appends its event to events in arrival order;
     * the test then filters that list by type.
     */
    class Received {
        val events = mutableListOf<Any>()

        @Subscribe
        fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
            events += event
        }

        @Subscribe
        fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
            events += event
        }
    }

    @Test
    fun anAddedAccountBecomesTheDefaultPaymentMethodAndAnUnknownOneIsRefused() {
        session("Lin", "lin@eastmere.example", "+447700900333", "Passw0rd3")
        val wallet = KoinPlatform.getKoin().get<WalletController>()
        val received = Received().also { Bus.registerSubscriber(it) }
        // Is true if the one wallet entry with that id is flagged default. A null wallet gives
        // false, and single throws if several entries match.
        fun isDefault(method: PaymentMethod) =
            wallet.wallet?.wallet?.single { it.paymentMethodId == method.paymentMethodId }?.isDefault == true

        // The account is checked and saved, then the app asks whether it should be the default.
        wallet.validateAccount("100100", "eastmere")
        waitFor("the saved account") { received.events.any { it is EVENT_SHOW_DEFAULT_PAYMENT_DIALOG } }
        val account = received.events.filterIsInstance<EVENT_SHOW_DEFAULT_PAYMENT_DIALOG>().single().paymentMethod
        wallet.sendSetDefaultPaymentMethod(account)
        waitFor("the account as the default") { isDefault(account) }

        val unknown = PaymentMethod(999999, PaymentMethod.PaymentType.CREDIT_CARD)
        wallet.sendSetDefaultPaymentMethod(unknown)
        waitFor("the refusal") { received.events.any { it is EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR } }
        assertEquals(unknown, received.events.filterIsInstance<EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR>().single().paymentMethod)
        // The refused request must leave the account's default flag in place.
        waitFor("the account still the default") { isDefault(account) }
    }
}
