// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android.model

import com.talrono.judokit.android.model.googlepay.GooglePayBillingAddressParameters
import com.talrono.judokit.android.model.googlepay.GooglePayEnvironment
import com.talrono.judokit.android.model.googlepay.GooglePayPriceStatus
import com.talrono.judokit.android.model.googlepay.GooglePayShippingAddressParameters
import java.io.Serializable

/** Google Pay settings of a Judo. */
class GooglePayConfiguration private constructor(
    val merchantName: String?,
    val transactionCountryCode: String?,
    val environment: GooglePayEnvironment?,
    val isEmailRequired: Boolean,
    val isBillingAddressRequired: Boolean,
    val billingAddressParameters: GooglePayBillingAddressParameters?,
    val isShippingAddressRequired: Boolean,
    val shippingAddressParameters: GooglePayShippingAddressParameters?,
    val totalPriceStatus: GooglePayPriceStatus?,
) : Serializable {

    class Builder {
        private var merchantName: String? = null
        private var transactionCountryCode: String? = null
        private var environment: GooglePayEnvironment? = null
        private var isEmailRequired = false
        private var isBillingAddressRequired = false
        private var billingAddressParameters: GooglePayBillingAddressParameters? = null
        private var isShippingAddressRequired = false
        private var shippingAddressParameters: GooglePayShippingAddressParameters? = null
        private var totalPriceStatus: GooglePayPriceStatus? = null

        fun setMerchantName(merchantName: String?) = apply { this.merchantName = merchantName }
        fun setTransactionCountryCode(countryCode: String?) = apply { this.transactionCountryCode = countryCode }
        fun setEnvironment(environment: GooglePayEnvironment) = apply { this.environment = environment }
        fun setIsEmailRequired(required: Boolean) = apply { this.isEmailRequired = required }
        fun setIsBillingAddressRequired(required: Boolean) = apply { this.isBillingAddressRequired = required }
        fun setBillingAddressParameters(parameters: GooglePayBillingAddressParameters) =
            apply { this.billingAddressParameters = parameters }
        fun setIsShippingAddressRequired(required: Boolean) = apply { this.isShippingAddressRequired = required }
        fun setShippingAddressParameters(parameters: GooglePayShippingAddressParameters) =
            apply { this.shippingAddressParameters = parameters }
        fun setTotalPriceStatus(status: GooglePayPriceStatus) = apply { this.totalPriceStatus = status }

        fun build() = GooglePayConfiguration(
            merchantName, transactionCountryCode, environment, isEmailRequired, isBillingAddressRequired,
            billingAddressParameters, isShippingAddressRequired, shippingAddressParameters, totalPriceStatus
        )
    }
}
