// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android.model

/** The kind of payment a Judo asks for. */
enum class PaymentWidgetType {
    CARD_PAYMENT,
    PRE_AUTH,
    GOOGLE_PAY,
    PRE_AUTH_GOOGLE_PAY
}

/** True for the card widgets, which are charged through CardTransactionManager with a stored token. */
fun PaymentWidgetType.isCardPaymentWidget() =
    this == PaymentWidgetType.CARD_PAYMENT || this == PaymentWidgetType.PRE_AUTH
