// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android.model

/** Payment currencies by ISO 4217 code; the app looks them up with valueOf(code). */
enum class Currency {
    AED, AUD, CAD, CHF, CZK, DKK, EUR, GBP, HKD, HUF, ISK, JPY, NOK, NZD, PLN, QAR, SAR, SEK, SGD, USD, ZAR
}
