/*
 * Runs the pay-at-end step for one booking. startPayAtEnd remembers the booking id and hands the
 * payment to PaymentController. A successful EVENT_PAYMENT_STATE then posts EVENT_PAYMENT_COMPLETE
 * and asks the inherited bookingListController for the booking's status, as does a user-event
 * message for the same booking. Added or updated payment methods are relayed to the screen through
 * two shared flows. Sign-out and initialise forget the booking.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableSharedFlow
import org.greenrobot.eventbus.Subscribe

/**
 * Pays for a booking at the end of the journey (PAY_AT_END_SCOPE) through PaymentController, and
 * passes on payment methods added or changed meanwhile. An accepted payment is told to the
 * pay-at-end screen (EVENT_PAYMENT_COMPLETE); it, or a server event for the booking, asks for the
 * booking's new status.
 */
class PayAtEndController : BaseController() {

    /**
     * Analytics for screens served by this controller are logged under the PAY_AT_END flow.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.PAY_AT_END }

    /**
     * No replay and one buffer slot. tryEmit discards the value when no collector is active, or
     * fails while the slot is still unread, so only events that arrive while the screen collects
     * are seen.
     */
    val onPaymentAddedComplete = MutableSharedFlow<PaymentMethod>(extraBufferCapacity = 1)
    val onPaymentMethodsUpdated = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Null until startPayAtEnd runs; while it is null, payment-state events are ignored.
     */
    private var bookingId: Int? = null

    fun startPayAtEnd(
        browserHeight: Int,
        browserWidth: Int,
        bookingId: Int,
        paymentMethod: GetPaymentMethodsContent,
        cv2: String?,
        tip: BigDecimal
    ) {
        // Stored before the payment starts so that the success event, which may follow quickly,
        // finds it.
        this.bookingId = bookingId
        PaymentController.startPayAtEnd(browserHeight, browserWidth, bookingId, paymentMethod, cv2, tip)
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        if (!event.isSuccess) return
        // The booking stays set after a success, so a later successful payment state reports it
        // again until sign-out or initialise.
        val bookingId = bookingId ?: return
        EVENT_PAYMENT_COMPLETE()
        // Asks for the booking's new status after the payment is accepted.
        bookingListController.sendCheckBookingStatus(bookingId)
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // Only messages for the booking being paid trigger a status check.
        if (event.event.bookingId == bookingId) bookingListController.sendCheckBookingStatus(event.event.bookingId)
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        // Forwarded to the screen through the flow; see onPaymentAddedComplete for when values are
        // dropped.
        onPaymentAddedComplete.tryEmit(event.paymentMethod)
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        onPaymentMethodsUpdated.tryEmit(Unit)
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        bookingId = null
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        bookingId = null
    }
}
