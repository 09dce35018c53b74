package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object PaymentUtility {

    private const val LAST_FOUR = 4
    private const val CARD_MASK = "•••• "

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
}
