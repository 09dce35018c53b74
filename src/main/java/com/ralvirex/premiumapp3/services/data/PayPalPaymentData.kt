/*
 * Builds the JSON body of a PayPal order. The constructor arguments are not properties, so only
 * the four annotated properties are serialised.
 */
package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * A PayPal order: capture or authorise [amount] in [currency] with the vaulted [token].
 */
class PayPalPaymentData(
    token: String,
    currency: String,
    amount: BigDecimal,
    isPreAuth: Boolean,
    reference: String
) : Serializable {

    /**
     * A pre-authorisation only reserves the money; a capture takes it at once.
     */
    @SerializedName("intent")
    val intent: String = if (isPreAuth) "AUTHORIZE" else "CAPTURE"

    /**
     * There is a single purchase unit, and its amount is rounded half-up to two places and written
     * without an exponent, so 12.345 becomes "12.35" and 10 becomes "10.00".
     */
    @SerializedName("purchase_units")
    val purchaseUnits: List<PurchaseUnit> = listOf(PurchaseUnit(reference, Amount(currency, amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString())))

    @SerializedName("payment_source")
    val paymentSource: PaymentSource = PaymentSource(Token(token))

    @SerializedName("application_context")
    val applicationContext: PayPalCreditCardData.ApplicationContext = PayPalCreditCardData.ApplicationContext()

    class PurchaseUnit(
        @SerializedName("reference_id") val referenceId: String,
        @SerializedName("amount") val amount: Amount
    ) : Serializable

    class Amount(
        @SerializedName("currency_code") val currencyCode: String,
        @SerializedName("value") val value: String
    ) : Serializable

    class PaymentSource(@SerializedName("token") val token: Token) : Serializable

    /**
     * The type defaults to the vaulted payment-method token kind.
     */
    class Token(
        @SerializedName("id") val id: String,
        @SerializedName("type") val type: String = "PAYMENT_METHOD_TOKEN"
    ) : Serializable
}
