package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.utils.CreditCardDate
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

/** Card details of a wallet entry. */
class CreditCardData : Serializable {
    @SerializedName("CardType") var creditCardDataCardType: CardTypes? = null
    @SerializedName("ExpiryDate") var expiryDate: CreditCardDate? = null
    @SerializedName("LastFour") var creditCardLastFour: String? = null
    @SerializedName("PaymentGateway") var paymentGateway: PaymentGateway? = null

    /** The card expires at the end of its expiry month. */
    val isExpired: Boolean
        get() = isExpiredBy(Calendar.getInstance())

    @JvmName("isExpiredCall") fun isExpired() = isExpired

    /** True when the card will have expired by the given pickup time (now when null). */
    fun isExpiredByEndOfJourney(pickupDate: Calendar?): Boolean =
        isExpiredBy(pickupDate ?: Calendar.getInstance())

    private fun isExpiredBy(date: Calendar): Boolean {
        val expiry = expiryDate ?: return false
        val end = Calendar.getInstance().apply {
            time = expiry
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        return date.after(end)
    }

    enum class CardTypes(val cv2Length: Int) {
        VISA(3),
        VISA_ELECTRON(3),
        MASTERCARD(3),
        MAESTRO(3),
        AMEX(4),
        DISCOVER(3),
        DINERS(3),
        JCB(3),
        UNKNOWN(3)
    }

    enum class PaymentGateway {
        TalroNo,
        SagePay,
        Stripe,
        MyPOS,
        EbizCharge,
        PayU,
        PayPal;

        val isTalroNo get() = this == TalroNo
        val isSagePay get() = this == SagePay
        val isStripe get() = this == Stripe
        val isMyPOS get() = this == MyPOS
        val isEbizCharge get() = this == EbizCharge
        val isPayU get() = this == PayU
    }
}
