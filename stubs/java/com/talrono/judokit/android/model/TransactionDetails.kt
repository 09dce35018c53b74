// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android.model

/** The stored card and payer details of a token payment, or the card's own details to save. */
class TransactionDetails private constructor(
    val cardNumber: String?,
    val expirationDate: String?,
    val cardToken: String?,
    val securityNumber: String?,
    val cardHolderName: String?,
    val cardType: CardNetwork?,
    val email: String?,
    val phoneCountryCode: String?,
    val mobileNumber: String?,
) {
    class Builder {
        private var cardNumber: String? = null
        private var expirationDate: String? = null
        private var cardToken: String? = null
        private var securityNumber: String? = null
        private var cardHolderName: String? = null
        private var cardType: CardNetwork? = null
        private var email: String? = null
        private var phoneCountryCode: String? = null
        private var mobileNumber: String? = null

        fun setCardNumber(cardNumber: String?) = apply { this.cardNumber = cardNumber }
        fun setExpirationDate(expirationDate: String?) = apply { this.expirationDate = expirationDate }
        fun setCardToken(cardToken: String?) = apply { this.cardToken = cardToken }
        fun setSecurityNumber(securityNumber: String?) = apply { this.securityNumber = securityNumber }
        fun setCardHolderName(cardHolderName: String?) = apply { this.cardHolderName = cardHolderName }
        fun setCardType(cardType: CardNetwork) = apply { this.cardType = cardType }
        fun setEmail(email: String?) = apply { this.email = email }
        fun setPhoneCountryCode(phoneCountryCode: String?) = apply { this.phoneCountryCode = phoneCountryCode }
        fun setMobileNumber(mobileNumber: String?) = apply { this.mobileNumber = mobileNumber }

        fun build() = TransactionDetails(
            cardNumber, expirationDate, cardToken, securityNumber, cardHolderName, cardType, email, phoneCountryCode, mobileNumber
        )
    }
}
