package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The user's saved payment methods and the kinds of method that can be added. */
class GetMyWalletContent : Serializable {
    @SerializedName("Wallet") var wallet: MutableList<GetPaymentMethodsContent>? = null
    @SerializedName("SupportedPaymentMethods") var supportedPaymentMethods: List<Method>? = null
    /** The gateway the passenger's new cards are saved through. */
    @SerializedName("PaymentGateway") var paymentGateway: CreditCardData.PaymentGateway? = null

    enum class Method {
        CreditCard,
        GooglePay,
        MobilePay,
        PayPal
    }
}
