/*
 * Holds a wallet card's network number, expiry, last four digits and gateway as Gson reads them.
 * From the expiry it works out whether the card has lapsed by now or by a given pickup time. The
 * network number is matched against CardTypes to get the card's type and security-code length.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.utils.CreditCardDate
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

/** Card details of a wallet entry. */
class CreditCardData : Serializable {
    /** The card network's number, as the card gateway numbers them. */
    @SerializedName("CardType") var creditCardType: Int? = null
    @SerializedName("ExpiryDate") var expiryDate: CreditCardDate? = null
    @SerializedName("LastFour") var creditCardLastFour: String? = null
    @SerializedName("PaymentGateway") var paymentGateway: PaymentGateway? = null

    /**
     * Null when the number is null or matches no CardTypes id.
     */
    val creditCardDataCardType: CardTypes?
        get() = CardTypes.entries.firstOrNull { it.id == creditCardType }

    /** The card expires at the end of its expiry month. */
    val isExpired: Boolean
        get() = isExpiredBy(Calendar.getInstance())

    /**
     * Renamed on the JVM so it does not clash with the getter of the isExpired property.
     */
    @JvmName("isExpiredCall") fun isExpired() = isExpired

    /** True when the card will have expired by the given pickup time (now when null). */
    fun isExpiredByEndOfJourney(pickupDate: Calendar?): Boolean =
        isExpiredBy(pickupDate ?: Calendar.getInstance())

    private fun isExpiredBy(date: Calendar): Boolean {
        // A card with no expiry date is never treated as expired.
        val expiry = expiryDate ?: return false
        // Moves the expiry to 23:59:59 on the last day of its month (the 30th for an April
        // expiry), so the card stays valid through that whole month.
        val end = Calendar.getInstance().apply {
            time = expiry
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        return date.after(end)
    }

    /**
     * cv2Length is the number of security-code digits: 4 for AMEX and 3 for every other type.
     */
    enum class CardTypes(val id: Int, val cv2Length: Int) {
        UNKNOWN(0, 3),
        VISA(1, 3),
        MASTERCARD(2, 3),
        VISA_ELECTRON(3, 3),
        MAESTRO(10, 3),
        AMEX(8, 4),
        DISCOVER(12, 3),
        DINERS(13, 3),
        JCB(7, 3)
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
