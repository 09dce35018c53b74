// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android.model.googlepay

import java.io.Serializable

enum class GooglePayEnvironment { TEST, PRODUCTION }

enum class GooglePayAddressFormat { MIN }

/** ESTIMATED for a pre-authorisation, FINAL for a payment. */
enum class GooglePayPriceStatus { ESTIMATED, FINAL }

class GooglePayBillingAddressParameters(
    val format: GooglePayAddressFormat,
    val isPhoneNumberRequired: Boolean,
) : Serializable

class GooglePayShippingAddressParameters(val isPhoneNumberRequired: Boolean) : Serializable
