/*
 * A payment the app must take itself, holding the amount and currency, the method, whether it is a
 * pre-authorisation or a payment, the provider, and provider-specific values such as a token,
 * reference or client secret. Gson maps the enum fields by constant name, so an unknown name
 * leaves that field null.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * A payment the app itself must take (through the named provider) before the booking stands.
 */
class AppInitiatedPurchase : Serializable {
    /**
     * BigDecimal keeps the amount exact, with no floating-point rounding of money.
     */
    @SerializedName("Amount") var amount: BigDecimal? = null
    @SerializedName("Currency") var currency: String? = null
    @SerializedName("PaymentMethod") var paymentMethod: Method? = null
    @SerializedName("PaymentType") var paymentType: Type? = null
    @SerializedName("PaymentProvider") var paymentProvider: Provider? = null
    @SerializedName("JudoAuthorization") var judoAuthorization: String? = null
    @SerializedName("Token") var token: String? = null
    @SerializedName("CardHolderName") var cardHolderName: String? = null
    @SerializedName("CardType") var cardType: Int? = null
    @SerializedName("Reference") var reference: String? = null
    @SerializedName("ClientSecret") var clientSecret: String? = null

    enum class Method {
        CreditCard,
        GooglePay,
        MobilePay,
        PayPal;

        val isGooglePay get() = this == GooglePay
        val isMobilePay get() = this == MobilePay
    }

    enum class Type {
        PreAuth,
        Payment
    }

    enum class Provider {
        TalroNo,
        PayPal,
        Stripe
    }
}
