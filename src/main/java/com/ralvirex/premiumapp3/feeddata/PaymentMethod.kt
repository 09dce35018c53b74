package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A payment method as the server identifies it: its id and its type.
 */
class PaymentMethod(
    @SerializedName("PaymentMethodId") var paymentMethodId: Long,
    @SerializedName("PaymentType") var paymentType: PaymentType
) : Serializable {

    /** The type's bit, as used in the as-directed payment choice mask. */
    val type: Int
        get() = paymentType.flag

    /** Distinguishes methods of different types that share an id. */
    val uniqueId: Long
        get() = paymentMethodId * TYPE_COUNT + paymentType.ordinal

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentMethod) return false
        return paymentMethodId == other.paymentMethodId && paymentType == other.paymentType
    }

    override fun hashCode(): Int = uniqueId.hashCode()

    /** Payment kinds, each with its bit in the server's payment-type mask. */
    enum class PaymentType(val flag: Int) {
        INVALID(0),
        CASH(1),
        PURSE_ACCOUNT(2),
        CREDIT_CARD(4),
        PAYPAL(8),
        TRAVEL_ACCOUNT(16),
        PERSONAL_ACCOUNT(32),
        GOOGLE_PAY(64),
        MOBILE_PAY(128),
        APPLE_PAY(256);

        val isCash get() = this == CASH
        val isCard get() = this == CREDIT_CARD
        val isPayPal get() = this == PAYPAL
        val isGooglePay get() = this == GOOGLE_PAY
        val isMobilePay get() = this == MOBILE_PAY
        val isApplePay get() = this == APPLE_PAY
        val isPersonalAccount get() = this == PERSONAL_ACCOUNT
        val isBusinessAccount get() = this == PURSE_ACCOUNT || this == TRAVEL_ACCOUNT
        val isAccount get() = this == PURSE_ACCOUNT || this == PERSONAL_ACCOUNT || this == TRAVEL_ACCOUNT
        val isDigitalWallet get() = isGooglePay || isMobilePay || isApplePay

        /** Paid through a payment provider (card, PayPal, wallet) rather than cash or account. */
        val isExternalPayment get() = isCard || isPayPal || isDigitalWallet

        /** Types that can be charged when the journey ends. */
        val isPayAtEnd get() = isCard || isPayPal || isDigitalWallet

        @JvmName("isCashCall") fun isCash() = isCash
        @JvmName("isCardCall") fun isCard() = isCard
        @JvmName("isApplePayCall") fun isApplePay() = isApplePay
        @JvmName("isAccountCall") fun isAccount() = isAccount
        @JvmName("isDigitalWalletCall") fun isDigitalWallet() = isDigitalWallet
        fun isInvalid() = this == INVALID

        /** Promotions and loyalty apply to every type except accounts. */
        fun doesSupportDiscounts() = !isAccount
    }

    /** What an offer expects about payment. */
    class OfferPaymentExpectation : Serializable {
        @SerializedName("IsPayAtEnd") var isPayAtEnd: Boolean = false
    }

    companion object {
        private const val TYPE_COUNT = 16L
    }
}
