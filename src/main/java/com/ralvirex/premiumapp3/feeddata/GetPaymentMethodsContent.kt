/*
 * Holds one payment method as mapped by Gson and derives flags and display text from it. Almost
 * every flag goes through paymentType, which becomes INVALID when paymentMethod is null.
 * Card-specific values read creditCardData and its payment gateway. paymentDescription and
 * paymentName build text from Android string resources through ApplicationInstance.context, and
 * the CASH description also reads SettingsController from Koin, so both must be set up before
 * these getters run. Equality and hashing look at only four of the fields.
 */
package com.ralvirex.premiumapp3.feeddata

import androidx.core.util.ObjectsCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.CreditCardDate
import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.toCalendar
import com.google.gson.annotations.SerializedName
import org.koin.mp.KoinPlatform
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class GetPaymentMethodsContent : Serializable {

    @SerializedName("CanPayAsDirected")
    var canPayAsDirected: Boolean? = null

    @SerializedName("CreditCardData")
    var creditCardData: CreditCardData? = null

    @SerializedName("Description")
    var description: String? = null

    @SerializedName("InvoiceMode")
    var invoiceMode: Int? = null

    @SerializedName("IsDefault")
    var isDefault: Boolean? = null

    @SerializedName("IsPayAtEndSupported")
    var isPayAtEndSupported: Boolean? = null

    @SerializedName("PaymentMethodId")
    var paymentMethod: PaymentMethod? = null

    @SerializedName("ShowBookingPricesOnComplete")
    var showBookingPricesOnComplete: Boolean? = null

    @SerializedName("ShowBookingQuotes")
    var showBookingQuotes: Boolean? = null

    /**
     * The result is 0 for any type other than CREDIT_CARD, and also for a card whose data or card
     * type is missing.
     */
    val cV2Length: Int get() {
        return if (paymentType == PaymentMethod.PaymentType.CREDIT_CARD) {
            creditCardData?.creditCardDataCardType?.cv2Length ?: 0
        } else {
            0
        }
    }

    /**
     * True for cash, business accounts and the three digital wallets (Google Pay, MobilePay, Apple
     * Pay).
     */
    val cannotRemove: Boolean
        get() = (isCash || isBusinessAccount || isDigitalWallet)

    /**
     * Only invoice mode 2 counts, so a null or any other mode gives false.
     */
    val doesTravelAccountRequireCard: Boolean
        get() = (invoiceMode != null && invoiceMode == INVOICE_MODE_CREDIT_CARD)

    val isBusinessAccount: Boolean
        get() = paymentType.isBusinessAccount

    val isCard: Boolean
        get() = paymentType.isCard

    /**
     * Returns 0 when there is no expiry date or when toCalendar gives null. Otherwise it passes
     * the expiry calendar and the current time, in that order, to DateUtility.getDaysBetween.
     */
    private fun getDaysTillExpiry(): Long {
        var daysTillExpiry: Long = 0

        val date: CreditCardDate? = creditCardData?.expiryDate
        if (date != null) {
            val calendar = date.toCalendar()
            if (calendar != null) {
                val now = Calendar.getInstance()

                daysTillExpiry = DateUtility.getDaysBetween(calendar, now)
            }
        }

        return daysTillExpiry
    }

    /**
     * Returns null when the card has no expiry date. Otherwise it formats the date as two-digit
     * month, slash, two-digit year, using the device's default locale.
     */
    private fun getExpiryDateText(): String? {
        var expiryDateText: String? = null

        val date = creditCardData?.expiryDate
        if (date != null) {
            val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
            expiryDateText = dateFormat.format(date)
        }

        return expiryDateText
    }

    private val hasCardData: Boolean
        get() = (creditCardData != null)

    val isAccount: Boolean
        get() = paymentType.isAccount

    val isApplePay: Boolean
        get() = paymentType.isApplePay

    val isCash: Boolean
        get() = paymentType.isCash

    /**
     * Only these three wallet types count, so cannotRemove treats exactly them as wallets.
     */
    val isDigitalWallet: Boolean
        get() = (isGooglePay || isMobilePay || isApplePay)

    val isEbizChargeCard: Boolean
        get() = creditCardData?.paymentGateway?.isEbizCharge == true

    /**
     * Without card data this is false, and the expiry check itself is left to CreditCardData.
     */
    val isExpired: Boolean
        get() = creditCardData != null && creditCardData!!.isExpired

    /**
     * Reads BookingController.pickupDate, which is shared booking state, so the result can change
     * as the current booking changes.
     */
    val isExpiredByEndOfJourney: Boolean
        get() = (creditCardData != null && creditCardData!!.isExpiredByEndOfJourney(
            BookingController.pickupDate
        ))

    val isGooglePay: Boolean
        get() = paymentType.isGooglePay

    val isJudoCard: Boolean
        get() = creditCardData?.paymentGateway?.isTalroNo == true

    val isMobilePay: Boolean
        get() = paymentType.isMobilePay

    val isMyPOSCard: Boolean
        get() = creditCardData?.paymentGateway?.isMyPOS == true

    val isPayAtEnd: Boolean
        get() = (paymentType.isPayAtEnd)

    val isSagePayCard: Boolean
        get() = creditCardData?.paymentGateway?.isSagePay == true

    val isStripeCard: Boolean
        get() = creditCardData?.paymentGateway?.isStripe == true

    val isTravelAccount: Boolean
        get() = (paymentType === PaymentMethod.PaymentType.TRAVEL_ACCOUNT)

    val isPayPal: Boolean
        get() = paymentType.isPayPal

    /**
     * Apple Pay is rejected along with INVALID, so it never counts as valid on this platform.
     */
    val isValid: Boolean
        get() = (paymentType != PaymentMethod.PaymentType.INVALID && !isApplePay)

    ///return true if "can pay as directed" == true or if not available.
    val isValidAsDirected: Boolean
        get() = canPayAsDirected != false

    val isPersonalAccount: Boolean
        get() = paymentType.isPersonalAccount

    val isPayUCard: Boolean
        get() = creditCardData?.paymentGateway?.isPayU == true

    // Callers use both the property and the function form of these.
    @JvmName("isJudoCardCall") fun isJudoCard() = isJudoCard
    /**
     * JvmName gives each function a different JVM name from the getter its property already
     * generates. Without it, for example, isCard() would clash with the getter of the same name.
     */
    @JvmName("isCardCall") fun isCard() = isCard
    @JvmName("isValidAsDirectedCall") fun isValidAsDirected() = isValidAsDirected
    @JvmName("isAccountCall") fun isAccount() = isAccount
    @JvmName("isTravelAccountCall") fun isTravelAccount() = isTravelAccount
    @JvmName("isCashCall") fun isCash() = isCash
    @JvmName("isExpiredCall") fun isExpired() = isExpired
    @JvmName("isValidCall") fun isValid() = isValid

    /**
     * For a card, the checks run in order: expired, then expiring by the end of the journey (which
     * shows the day count), then the plain expiry date. A card with no data gives an empty string.
     * Types without a branch, such as business accounts, Apple Pay or INVALID, also give an empty
     * string.
     */
    val paymentDescription: String get() {
        var description = ""

        when (paymentType) {
            PaymentMethod.PaymentType.CREDIT_CARD -> if (isExpired) {
                description = ApplicationInstance.context.getString(R.string.card_expired)
            } else if (isExpiredByEndOfJourney) {
                description =
                    ApplicationInstance.context.getString(R.string.will_expire_in, getDaysTillExpiry())
            } else if (hasCardData) {
                description =
                    ApplicationInstance.context.getString(R.string.card_expires) + "  " + getExpiryDateText()
            }

            // Uses the server-configured pay-in-taxi text, and an empty string when that is null.
            PaymentMethod.PaymentType.CASH -> description =
                KoinPlatform.getKoin().get<SettingsController>().payInTaxiDescription
                    ?: ""

            PaymentMethod.PaymentType.GOOGLE_PAY -> description =
                ApplicationInstance.context.getString(R.string.google_pay_description_mobile)

            // PayPal shows the feed's own description field rather than a resource string.
            PaymentMethod.PaymentType.PAYPAL -> description = this.description ?: ""
            PaymentMethod.PaymentType.PURSE_ACCOUNT, PaymentMethod.PaymentType.PERSONAL_ACCOUNT, PaymentMethod.PaymentType.TRAVEL_ACCOUNT -> description =
                ApplicationInstance.context.getString(R.string.account_description)

            PaymentMethod.PaymentType.MOBILE_PAY -> description =
                ApplicationInstance.context.getString(R.string.mobile_pay_description)

            else -> {}
        }

        return description
    }

    /**
     * paymentMethod must be set before this is read, or the !! throws. invalidPaymentMethod always
     * sets it.
     */
    val paymentMethodId: Long get() = paymentMethod!!.paymentMethodId

    /**
     * A card's name is its last-four suffix. Discover and Visa Electron put their title and a
     * space in front of it, and other card types show only the suffix, which may be empty. Types
     * without a branch fall back to the feed description.
     */
    val paymentName: String get() {
        var name = ""

        when (paymentType) {
            PaymentMethod.PaymentType.CREDIT_CARD -> {
                var creditCardSuffix = ""

                val cardNumber = creditCardData?.creditCardLastFour
                if (cardNumber != null) {
                    // The suffix stays empty if PaymentUtility returns null.
                    val suffix = PaymentUtility.getCreditCardLastFour(cardNumber)
                    if (suffix != null) {
                        creditCardSuffix = suffix
                    }
                }

                name = when (creditCardData?.creditCardDataCardType) {
                    CreditCardData.CardTypes.DISCOVER -> ApplicationInstance.context.getString(R.string.discover_title) + " " + creditCardSuffix

                    CreditCardData.CardTypes.VISA_ELECTRON -> ApplicationInstance.context.getString(R.string.electron_title) + " " + creditCardSuffix

                    else -> creditCardSuffix
                }
            }

            PaymentMethod.PaymentType.CASH -> name = ApplicationInstance.context.getString(R.string.pay_in_vehicle)
            PaymentMethod.PaymentType.GOOGLE_PAY -> name = ApplicationInstance.context.getString(R.string.google_pay_title)
            PaymentMethod.PaymentType.PAYPAL -> name = ApplicationInstance.context.getString(R.string.paypal_title)
            PaymentMethod.PaymentType.MOBILE_PAY -> name = ApplicationInstance.context.getString(R.string.mobile_pay_title)
            else -> name = description ?: ""
        }

        return name
    }

    /**
     * Falling back to INVALID lets every flag getter run safely when paymentMethod is null.
     */
    val paymentType: PaymentMethod.PaymentType
        get() {
            return paymentMethod?.paymentType ?: PaymentMethod
                .PaymentType.INVALID
        }

    /**
     * Has the same precondition as paymentMethodId: paymentMethod must not be null.
     */
    val uniqueId: Long get() {
        return paymentMethod!!.uniqueId
    }

    /**
     * The exact class must match, so subclasses are never equal. Only creditCardData, description,
     * isDefault and paymentMethod are compared. Flags such as canPayAsDirected, invoiceMode and
     * the show-prices options have no effect on equality.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        } else if (obj?.javaClass != this.javaClass) {
            return false
        }

        // The class check above has already ruled out null, so the !! below cannot fail.
        val other = obj as GetPaymentMethodsContent?

        if (creditCardData != other!!.creditCardData) {
            return false
        } else if (description != other.description) {
            return false
        } else if (isDefault != other.isDefault) {
            return false
        } else if (paymentMethod != other.paymentMethod) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, so equal objects give equal hash
        // codes.
        return ObjectsCompat.hash(creditCardData, description, isDefault, paymentMethod)
    }

    companion object {
        /**
         * This is the pattern getExpiryDateText uses.
         */
        private const val DATE_FORMAT = "MM/yy"

        //Invoice mode in which a travel account requires a card.
        private const val INVOICE_MODE_CREDIT_CARD = 2

        /**
         * Builds a new instance on every access, so changing one does not affect the next. Its
         * paymentMethod is set with type INVALID, so isValid is false, and paymentMethodId and
         * uniqueId do not hit the !! on null.
         */
        val invalidPaymentMethod: GetPaymentMethodsContent
            get() {
                val invalidPaymentMethod = GetPaymentMethodsContent()
                invalidPaymentMethod.paymentMethod =
                    PaymentMethod(0, PaymentMethod.PaymentType.INVALID)

                return invalidPaymentMethod
            }
    }
}
