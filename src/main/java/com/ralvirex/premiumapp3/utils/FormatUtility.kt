package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.services.SettingsController
import org.koin.mp.KoinPlatform
import java.security.MessageDigest
import java.text.DecimalFormat

object FormatUtility {

    /** Whole numbers show no decimals, others up to two: 12, 12.5, 12.25. */
    val decimalFormat: DecimalFormat
        @JvmName("decimalFormat") get() = DecimalFormat("#,##0.##")

    fun getDecimalFormat(): DecimalFormat = decimalFormat

    /**
     * The number with the dialling code of the country [countryId] names, as "+<code><number>",
     * dropping one leading zero of the number: ("GB", "07700900123") gives "+447700900123". A
     * number that already starts with + is returned as is.
     */
    fun createInternationalPhoneNumber(countryId: String?, phone: String?): String? {
        if (phone == null) return null
        if (phone.startsWith("+") || countryId.isNullOrEmpty()) return phone
        val dialCode = KoinPlatform.getKoin().get<SettingsController>().getDialCodeFromCountryID(countryId) ?: countryId
        return "+" + dialCode.trimStart('+') + phone.removePrefix("0")
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    fun getMD5String(text: String?): String? {
        if (text == null) return null
        return MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
