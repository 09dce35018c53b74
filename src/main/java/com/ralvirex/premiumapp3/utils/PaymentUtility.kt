package com.ralvirex.premiumapp3.utils

import androidx.annotation.DrawableRes
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object PaymentUtility {

    private const val LAST_FOUR = 4
    private const val CARD_MASK = "•••• "
    private const val MOBILE_PAY_PADDING_DP = 4

    /** Card network ids as the card payment provider numbers them. */
    private const val VISA = 1
    private const val MASTERCARD = 2
    private const val VISA_ELECTRON = 3
    private const val AMEX = 8
    private const val JCB = 9
    private const val VISA_DEBIT = 11
    private const val MASTERCARD_DEBIT = 12
    private const val DISCOVER = 14
    private const val DINERS_CLUB = 17

    /**
     * The amount in the currency's format, e.g. "£12.50"; "" without an amount. [appendEuro] adds
     * the euro value of a BGN amount and [appendBgn] the BGN value of a euro amount in brackets.
     * With [forceIntegerIfAppropriate] a whole amount shows no decimals.
     */
    fun getFormattedPrice(
        currency: String?,
        amount: BigDecimal?,
        appendEuro: Boolean = false,
        appendBgn: Boolean = false,
        forceIntegerIfAppropriate: Boolean = false
    ): String {
        if (amount == null) return ""
        val price = format(currency, amount, forceIntegerIfAppropriate)
        return when {
            appendEuro -> "$price (${format("EUR", amount.bgnToEuro, forceIntegerIfAppropriate)})"
            appendBgn -> "$price (${format("BGN", amount.euroToBgn, forceIntegerIfAppropriate)})"
            else -> price
        }
    }

    private fun format(currency: String?, amount: BigDecimal, forceInteger: Boolean): String {
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        runCatching { Currency.getInstance(currency) }.getOrNull()?.let { format.currency = it }
        if (forceInteger && amount.stripTrailingZeros().scale() <= 0) format.maximumFractionDigits = 0
        return format.format(amount)
    }

    /** The amount typed for [currency], or null when the text is not a number. */
    fun parseCurrency(currency: String?, text: String?): BigDecimal? {
        val digits = text?.filter { it.isDigit() || it == '.' || it == ',' }?.replace(',', '.')
        val amount = digits?.toBigDecimalOrNull() ?: return null
        val fraction = runCatching { Currency.getInstance(currency).defaultFractionDigits }.getOrDefault(2)
        return amount.setScale(fraction.coerceAtLeast(0), RoundingMode.HALF_UP)
    }

    /** Compares by value, so 1.0 equals 1.00; two nulls are equal. */
    fun valueEqual(one: BigDecimal?, two: BigDecimal?): Boolean =
        if (one == null || two == null) one == two else one.compareTo(two) == 0

    fun valueNotEqual(one: BigDecimal?, two: BigDecimal?): Boolean = !valueEqual(one, two)

    /** The last four digits behind a mask, e.g. "•••• 1234"; null without a number. */
    fun getCreditCardLastFour(number: String?): String? {
        if (number.isNullOrBlank()) return null
        return CARD_MASK + number.trim().takeLast(LAST_FOUR)
    }

    fun getPriceTypeLabel(isFixedPrice: Boolean): String = ApplicationInstance.context.getString(
        if (isFixedPrice) R.string.booking_price_fixed else R.string.booking_price_estimated
    )

    /** Shown instead of a quote when the wallet hides quotes for the payment type. */
    fun getQuoteNotApplicableText(paymentType: PaymentMethod.PaymentType): String =
        ApplicationInstance.context.getString(
            if (paymentType == PaymentMethod.PaymentType.INVALID) R.string.quote_not_available
            else R.string.quote_not_applicable
        )

    /** The brand icon of a card network, or null for a network without one. */
    fun getCreditCardIcon(cardType: Int?): IIcon? = when (cardType) {
        VISA, VISA_ELECTRON, VISA_DEBIT -> FontAwesome.Icon.faw_cc_visa
        MASTERCARD, MASTERCARD_DEBIT -> FontAwesome.Icon.faw_cc_mastercard
        AMEX -> FontAwesome.Icon.faw_cc_amex
        JCB -> FontAwesome.Icon.faw_cc_jcb
        DISCOVER -> FontAwesome.Icon.faw_cc_discover
        DINERS_CLUB -> FontAwesome.Icon.faw_cc_diners_club
        else -> null
    }

    fun getPaymentMethodIcon(paymentType: PaymentMethod.PaymentType?): IIcon = when (paymentType) {
        PaymentMethod.PaymentType.CASH -> RalvirexIcons.Icon.aci_cash
        PaymentMethod.PaymentType.PAYPAL -> RalvirexIcons.Icon.aci_paypal
        PaymentMethod.PaymentType.APPLE_PAY,
        PaymentMethod.PaymentType.GOOGLE_PAY,
        PaymentMethod.PaymentType.MOBILE_PAY -> RalvirexIcons.Icon.aci_pay_in_app
        PaymentMethod.PaymentType.PERSONAL_ACCOUNT,
        PaymentMethod.PaymentType.TRAVEL_ACCOUNT,
        PaymentMethod.PaymentType.PURSE_ACCOUNT -> FontAwesome.Icon.faw_briefcase
        else -> FontAwesome.Icon.faw_credit_card
    }

    /** A card's network icon when it has one, otherwise the icon of its payment type. */
    fun getPaymentMethodIcon(paymentMethod: GetPaymentMethodsContent): IIcon =
        getCreditCardIcon(paymentMethod.creditCardData?.creditCardType)
            ?: getPaymentMethodIcon(paymentMethod.paymentType)

    @DrawableRes
    fun getDigitalWalletIconResId(paymentType: PaymentMethod.PaymentType?): Int = when (paymentType) {
        PaymentMethod.PaymentType.GOOGLE_PAY -> R.drawable.ic_google_pay
        PaymentMethod.PaymentType.MOBILE_PAY -> R.drawable.ic_mobile_pay
        else -> 0
    }

    /** Padding in px around a digital wallet's image. */
    fun getDigitalWalletIconPadding(paymentType: PaymentMethod.PaymentType?): Int =
        if (paymentType == PaymentMethod.PaymentType.MOBILE_PAY) MOBILE_PAY_PADDING_DP.dpToPx else 0

    /**
     * Image for a payment method: the wallet's image, the cash image, or for no valid method the
     * payment-required image ([isForSelectedPayment]) or the card-required image; the payment
     * method image for others (cards and accounts).
     */
    @DrawableRes
    fun getPaymentMethodIconResId(
        paymentMethod: GetPaymentMethodsContent,
        isForSelectedPayment: Boolean = false
    ): Int = when {
        paymentMethod.isDigitalWallet -> getDigitalWalletIconResId(paymentMethod.paymentType)
        paymentMethod.isCash -> R.drawable.ic_cash
        paymentMethod.paymentType == PaymentMethod.PaymentType.INVALID ->
            if (isForSelectedPayment) R.drawable.ic_payment_required else R.drawable.ic_card_required
        else -> R.drawable.ic_payment_method
    }
}
